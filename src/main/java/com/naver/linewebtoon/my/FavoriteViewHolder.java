/*
 * Caches the child views of one favorite-title row so the adapter looks them up once per inflated
 * row.
 */
package com.naver.linewebtoon.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.naver.linewebtoon.common.widget.TitleThumbnailView;

class FavoriteViewHolder {
    TitleThumbnailView thumbnail;
    TextView title;
    TextView eventDate;
    TextView episodeNo;
    TextView author;
    ImageView editCheck;
}
