package com.naver.linewebtoon.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.navee.linewebtoon.R;

/**
 * 트위터 로그인 시 요청 토큰을 받기 위한 웹뷰
 */
public class TwitterWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.twitter_web_auth);

        WebView webView = (WebView) findViewById(R.id.twitter_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Callback URLs are consumed by returning true, so the WebView never tries to load
                // the custom scheme; other URLs fall through to the default handling.
                boolean result = true;
                if (url != null && url.startsWith("comicsapp://twitter_oauth")) {
                    Uri uri = Uri.parse(url);
                    String verifier = uri.getQueryParameter("denied");
                    if (verifier != null) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } else {
                        String token = uri.getQueryParameter("oauth_token");
                        verifier = uri.getQueryParameter("oauth_verifier");

                        // The launching intent is reused as the result data, so its twitter_auth
                        // extra goes back along with the token and verifier.
                        Intent data = getIntent();
                        data.putExtra("oauth_token", token);
                        data.putExtra("oauth_verifier", verifier);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });
        // The launching intent must carry the twitter_auth extra for this load to work.
        webView.loadUrl(getIntent().getExtras().getString("twitter_auth"));
    }
}
