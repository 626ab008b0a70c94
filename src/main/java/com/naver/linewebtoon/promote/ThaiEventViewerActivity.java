/*
 * Web view for the attendance event. It passes the signed-in access token in the URL, reloads the
 * page on every resume, and reacts to three special URLs: close, close for seven days, and go to
 * login.
 */
package com.naver.linewebtoon.promote;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.naver.linewebtoon.auth.LineLoginActivity;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.web.WebViewerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.model.AccessToken;

public class ThaiEventViewerActivity extends WebViewerActivity {

    private PromotionManager promotionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor loads the shared promotion state, so saveCloseTime below updates the
        // same static values.
        promotionManager = new PromotionManager(this);
    }

    @Override
    protected void onResume() {
        // Reloading on each resume rebuilds the URL from getUrl, so a token obtained on the login
        // screen is sent on return.
        super.onResume();
        // reload
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onUrlLoading(WebView view, String url) {
        if (url.endsWith("/promotion/thaiAttendanceEventClose")) {
            finish();
        }
        if (url.endsWith("/promotion/thaiAttendanceEventSevenDaysClose")) {
            // Recording the close time stops PromotionManager from requesting the event for a
            // week.
            promotionManager.saveCloseTime();
            finish();
        }
        if (url.endsWith("/member/login")) {
            startActivity(new Intent(this, LineLoginActivity.class));
        }
    }

    @Override
    protected String getUrl() {
        AccessToken token = LineSdkContext.getInstance().getAuthManager().getAccessToken();
        String url;
        if (token == null) {
            Logger.debug("AccessToken : null");
            url = super.getUrl();
        } else {
            Logger.debug("AccessToken : present");
            try {
                // The token is URL-encoded and appended as the accessToken query parameter; if
                // encoding fails, the plain URL is used.
                url = super.getUrl() + "?accessToken=" + URLEncoder.encode(token.accessToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.warn(e);
                url = super.getUrl();
            }
        }
        return url;
    }
}
