/*
 * Clears the stored login and both NeoId session cookies after a successful token revoke. A null
 * reply, an error code or a missing response map leaves everything as it was.
 */
package com.naver.linewebtoon.auth;

import android.webkit.CookieManager;

import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdErrorCode;

import java.util.Map;

public class NeoIdLogoutHandler extends NeoIdHandler {
    @Override
    public void onResponse(NeoIdApiResponse response) {
        if (response == null || response.getErrorCode() != NeoIdErrorCode.NONE) {
            return;
        }
        Map<String, String> map = response.getResponseMap();
        if (map == null) {
            return;
        }
        // All login fields are written as null and membership as false, through the same call that
        // sign-in uses to store them.
        AppPreferences.getInstance().saveLogin(null, null, null, null, false);
        CookieManager.getInstance().setCookie(ApplicationProperties.getInstance().getCookieDomain(), "NEO_CHK=");
        CookieManager.getInstance().setCookie(ApplicationProperties.getInstance().getCookieDomain(), "NEO_SES=");
    }
}
