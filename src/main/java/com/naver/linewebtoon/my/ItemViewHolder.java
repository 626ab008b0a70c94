/*
 * Caches one row's child views as the view tag, so recycled rows skip findViewById lookups.
 */
package com.naver.linewebtoon.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ItemViewHolder {
    TextView title;

    TextView date;

    TextView author;

    NetworkImageView thumbnail;

    ImageView editCheck;
}
