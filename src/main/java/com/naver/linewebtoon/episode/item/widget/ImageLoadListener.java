/*
 * Callback delivering a decoded bitmap for the key that was requested.
 */
package com.naver.linewebtoon.episode.item.widget;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onImageLoaded(String key, Bitmap bitmap);
}
