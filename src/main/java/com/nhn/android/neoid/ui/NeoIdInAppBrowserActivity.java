/*
 * Activity with one WebView. It renders the HTML it receives through the intent under that page's
 * URL, and it watches navigation so that reaching finishUrl ends the activity with a result
 * instead of loading that page.
 */
package com.nhn.android.neoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.navee.linewebtoon.R;
import com.nhn.android.neoid.data.NeoIdDefine;

/**
 * Shows a page the server answered instead of a result (extras "url" and "content"). When the page
 * goes on to the finish URL, returns that URL as extra "url" with RESULT_OK.
 */
public class NeoIdInAppBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neoid_in_app_browser);

        WebView webView = (WebView) findViewById(R.id.neoid_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Prefix match, so the finish URL with any query also counts, and the caller
                // receives the whole URL, query included.
                if (url.startsWith(NeoIdDefine.finishUrl)) {
                    setResult(RESULT_OK, new Intent().putExtra("url", url));
                    finish();
                    return true;
                }
                // Returning false lets the WebView load every other URL itself.
                return false;
            }
        });
        String url = getIntent().getStringExtra("url");
        // url is both the base URL, so relative links and resources in the content resolve against
        // it, and the history URL.
        webView.loadDataWithBaseURL(url, getIntent().getStringExtra("content"), "text/html", "UTF-8", url);
    }
}
