/*
 * Watches WebView navigation for a URL that starts with the auth_finish string. When one appears,
 * the JSON in its result query parameter is parsed into AuthResponse. A present rtn_data sets the
 * NEO_SES cookie, saves the login, registers the push id and closes the activity. Every other URL
 * gets the default WebViewClient handling.
 */
package com.naver.linewebtoon.auth;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.NPushIntentService;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;

import java.io.IOException;

class WebAuthViewClient extends WebViewClient {
    final WebAuthActivity activity;
    WebAuthViewClient(WebAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        if (url.startsWith(activity.getString(R.string.auth_finish))) {
            AuthResponse authResponse = parseAuthResult(url);
            // An unreadable result signs nobody in; the screen closes as it does after a sign-in.
            NeoIdAuthData authData = authResponse == null ? null : authResponse.getRtnData();
            if (authData == null) {
                activity.finish();
                return true;
            }
            // The token goes into NEO_SES wrapped in double quotes, the same form
            // NeoIdLoginHandler writes.
            CookieManager.getInstance().setCookie(".comics.example", "NEO_SES=\"" + authData.neoSesToken + "\"");
            AppPreferences preferences = AppPreferences.getInstance();
            preferences.saveLogin(authData.snsCd, authData.id, authData.idNo, authData.snsNick, authData.member);
            // Registration uses the push id already stored in preferences, after the login has
            // been saved.
            NPushIntentService.registerDeviceWithServer(preferences.getNpushId(), 0);
            activity.finish();
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    /**
     * Unknown JSON properties are ignored, so extra keys in the reply don't fail the parse. An
     * IOException from malformed JSON is logged and gives null, which the caller treats as no
     * sign-in.
     */
    private AuthResponse parseAuthResult(String url) {
        Uri uri = Uri.parse(url);
        String result = uri.getQueryParameter("result");
        AuthResponse authResponse = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            authResponse = mapper.readValue(result, AuthResponse.class);
        } catch (IOException e) {
            Logger.error(e);
        }
        return authResponse;
    }
}
