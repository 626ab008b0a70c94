package com.naver.linewebtoon;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * Error listener of the realtime title request: the stored scores stay as they are.
 */
class LineWebtoonService$3 implements Response.ErrorListener {
    final LineWebtoonService service;

    LineWebtoonService$3(LineWebtoonService lineWebtoonService) {
        this.service = lineWebtoonService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error);
    }
}
