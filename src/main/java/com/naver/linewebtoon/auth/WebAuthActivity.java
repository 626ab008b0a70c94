/*
 * Hosts a JavaScript-enabled WebView that loads the auth_url extra. WebAuthViewClient catches the
 * finish URL and saves the login, and WebAuthChromeClient shows page alerts and confirms as native
 * dialogs.
 */
package com.naver.linewebtoon.auth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.navee.linewebtoon.R;

public class WebAuthActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_auth);

        webView = (WebView) findViewById(R.id.webview_auth);
        initWebView();
        String url = getIntent().getStringExtra("auth_url");

        webView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebAuthViewClient(this));
        webView.setWebChromeClient(new WebAuthChromeClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookie syncing runs only between resume and pause, so cookies set during sign-in are
        // synced while the screen is in the foreground.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }
}
