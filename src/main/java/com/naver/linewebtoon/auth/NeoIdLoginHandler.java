/*
 * Handles the NeoId sign-in reply for a LoginBaseActivity. A reply with no error code and a
 * response map writes the session cookies, stores the login fields in AppPreferences and registers
 * the push id with the server. It then sends non-members to terms agreement and members to the
 * success callback. A missing reply, an error code or a missing map ends handling quietly, and the
 * activity is not notified.
 */
package com.naver.linewebtoon.auth;

import android.webkit.CookieManager;

import com.naver.linewebtoon.NPushIntentService;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdErrorCode;

import java.util.Map;

public class NeoIdLoginHandler extends NeoIdHandler {
    private LoginBaseActivity activity;

    public NeoIdLoginHandler(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NeoIdApiResponse response) {
        // null when the request threw before any reply was read
        if (response == null) {
            return;
        }
        NeoIdErrorCode errorCode = response.getErrorCode();
        if (errorCode != NeoIdErrorCode.NONE) {
            Logger.error("neoId Error %s", errorCode.getCode());
            return;
        }

        Map<String, String> map = response.getResponseMap();
        if (map == null) {
            return;
        }

        // NEO_CHK is emptied and NEO_SES is set to the SDK's current token in double quotes, both
        // on the configured cookie domain, before the login is saved.
        CookieManager.getInstance().setCookie(ApplicationProperties.getInstance().getCookieDomain(), "NEO_CHK=");
        CookieManager.getInstance().setCookie(ApplicationProperties.getInstance().getCookieDomain(), "NEO_SES=\"" + NeoIdSdkManager.getToken() + "\"");
        Logger.debug("res: %s", map.toString());
        String snsCd = map.get("snsCd");
        String id = map.get("id");
        String idNo = map.get("idNo");
        String snsNick = map.get("snsNick");
        // parseBoolean gives false for a missing value or any value other than "true", so such a
        // reply takes the terms-agreement path.
        boolean isMember = Boolean.parseBoolean(map.get("isMember"));
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.saveLogin(snsCd, id, idNo, snsNick, isMember);

        NPushIntentService.registerDeviceWithServer(preferences.getNpushId(), 0);

        if (!isMember) {
            activity.startTermsAgreement();
        } else {
            activity.onLoginSuccess();
        }
    }
}
