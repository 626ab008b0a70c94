package com.naver.linewebtoon;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * Error listener of the genre list request: the loader counts down without it, so the waiter is not held until its timeout.
 */
class LineWebtoonService$10 implements Response.ErrorListener {
    final LineWebtoonService service;

    LineWebtoonService$10(LineWebtoonService lineWebtoonService) {
        this.service = lineWebtoonService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error);
        this.service.realtimeCache.onGenreResult(null);
    }
}
