package com.naver.linewebtoon.common.volley;

import com.android.volley.Response;

/**
 * Receives progress, result and error of an image request.
 */
public interface ImageLoadListener extends Response.ErrorListener {
    void onProgressChange(int progress);

    /**
     * isImmediate is true for the call made inside get, whether it is a cache hit or the
     * placeholder before the network load.
     */
    void onImageLoaded(ImageContainer response, boolean isImmediate);
}
