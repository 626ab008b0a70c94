/*
 * Holds the six child views of one top-rated row so that recycled rows can be bound without
 * repeating findViewById.
 */
package com.naver.linewebtoon.title.rank;

import android.widget.RatingBar;
import android.widget.TextView;

public class RankTitleViewHolder {

    public RankTitleThumbnailView thumbnail;
    public TextView genre;
    public TextView title;
    public RatingBar starScore;
    public TextView rank;
    public TextView score;

    final RankTitleAdapter adapter;

    public RankTitleViewHolder(RankTitleAdapter adapter) {
        this.adapter = adapter;
    }

}
