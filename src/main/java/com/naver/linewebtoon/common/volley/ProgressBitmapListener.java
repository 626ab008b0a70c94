/*
 * Bitmap response listener that also receives download progress as a percent.
 */
package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;

import com.android.volley.Response;

public interface ProgressBitmapListener extends Response.Listener<Bitmap> {
    void onProgressChange(int progress);
}
