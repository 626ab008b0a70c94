/*
 * Caches one menu row's title and badge views and is stored as the row's tag by MenuAdapter.
 */
package com.naver.linewebtoon.base;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder {
    final MenuAdapter adapter;
    TextView titleView;
    ImageView newBadge;

    public MenuViewHolder(MenuAdapter menuAdapter) {
        super();
        this.adapter = menuAdapter;
    }
}
