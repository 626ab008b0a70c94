/*
 * Holds the views of one title cell, looked up once and kept in the cell's tag for reuse.
 */
package com.naver.linewebtoon.title.genre;

import android.widget.RatingBar;
import android.widget.TextView;

import com.naver.linewebtoon.common.widget.TitleThumbnailView;

class GenreItemHolder {
  public TitleThumbnailView thumbnail;
  public TextView titleName;
  public RatingBar starScore;
  public TextView scoreText;
}
