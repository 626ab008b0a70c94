package com.naver.linewebtoon;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * Error listener of the banner list request: the loader counts down without it, so the waiter is not held until its timeout.
 */
class LineWebtoonService$14 implements Response.ErrorListener {
    final LineWebtoonService service;

    LineWebtoonService$14(LineWebtoonService lineWebtoonService) {
        this.service = lineWebtoonService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error);
        this.service.realtimeCache.onBannerResult(null);
    }
}
