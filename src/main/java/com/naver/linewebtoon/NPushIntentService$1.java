package com.naver.linewebtoon;

import com.android.volley.Response;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * Stores the registration ID only when the server answers true.
 */
final class NPushIntentService$1 implements Response.Listener<Boolean> {
    final String registerId;

    NPushIntentService$1(String registerId) {
        this.registerId = registerId;
    }

    @Override
    public void onResponse(Boolean response) {
        // A null body counts as failure, the same as false.
        if (response == null || !response.booleanValue()) {
            Logger.error("NPush LineWebtoon Server Registration Failure");
        } else {
            AppPreferences.getInstance().setNpushId(this.registerId);
        }
    }
}
