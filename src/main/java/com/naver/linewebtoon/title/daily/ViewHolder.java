/*
 * Holds the views of one title row, looked up once when the row is inflated and reused through the
 * view tag.
 */
package com.naver.linewebtoon.title.daily;

import android.widget.RatingBar;
import android.widget.TextView;

import com.naver.linewebtoon.common.widget.TitleThumbnailView;

/**
 * 화면표시 데이터를 핸들링 하기 위한 ViewHolder 
 */
public class ViewHolder {
	public TitleThumbnailView thumbnail;
	public TextView genreText;
	public TextView titleText;
	public RatingBar ratingBar;
	public TextView scoreText;
}
