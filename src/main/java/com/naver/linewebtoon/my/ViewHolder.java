/*
 * Caches the child views of one list row so recycled rows skip repeated findViewById lookups.
 */
package com.naver.linewebtoon.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {
    TextView titleView;
    NetworkImageView thumbnailView;

    TextView episodeNoView;

    TextView eventDateView;

    ImageView editCheckView;
    ImageView bgmView;
}
