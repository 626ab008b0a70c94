/*
 * Hosts an InAppWebView that loads a URL passed in the launching intent, and restores the intent
 * values from saved state after recreation. createIntent builds the intent that onCreate reads.
 * onCreate then attaches WebViewerClient and WebViewerChromeClient to the view; they read isolate
 * and pathToClose and call finish, recreate and onUrlLoading back on this activity. Cookie syncing
 * starts in onResume and stops in onPause, using the CookieSyncManager instance created in
 * onCreate.
 */
package com.naver.linewebtoon.common.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseActivity;
import com.naver.linewebtoon.common.widget.InAppWebView;

public class WebViewerActivity extends BaseActivity {

    /**
     * The extra keys here must match the ones read in onCreate and written in onSaveInstanceState;
     * no layoutId extra is set, so onCreate falls back to the web_viewer layout.
     */
    public static Intent createIntent(Context context, String url, String pathToClose, boolean isolate) {
        Intent intent = new Intent(context, WebViewerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pathToClose", pathToClose);
        intent.putExtra("isolate", isolate);
        return intent;
    }

    private String url;

    private int layoutId;

    /**
     * Package-visible so WebViewerClient can read it; when true, each non-file navigation the page
     * requests goes to onUrlLoading and is kept from loading.
     */
    boolean isolate;

    /**
     * A navigation to exactly this URL closes the activity instead of loading.
     */
    String pathToClose;

    protected InAppWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_viewer);

        // A null bundle means a fresh start, so values come from the intent; otherwise they come
        // from the bundle written by onSaveInstanceState, so the same URL is loaded again after
        // recreation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            pathToClose = intent.getStringExtra("pathToClose");
            isolate = intent.getBooleanExtra("isolate", false);
            layoutId = intent.getIntExtra("layoutId", R.layout.web_viewer);
        } else {
            url = savedInstanceState.getString("url");
            pathToClose = savedInstanceState.getString("pathToClose");
            layoutId = savedInstanceState.getInt("layoutId", R.layout.web_viewer);
            isolate = savedInstanceState.getBoolean("isolate");
        }

        // Runs after setContentView, since initWebView looks the view up by id.
        initWebView();

        // Created here so that getInstance in onResume has an instance to return.
        CookieSyncManager.createInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("pathToClose", pathToClose);
        outState.putInt("layoutId", layoutId);
        outState.putBoolean("isolate", isolate);
    }

    protected String getUrl() {
        return url;
    }

    private void initWebView() {
        webView = (InAppWebView)findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewerClient(this));
        webView.setWebChromeClient(new WebViewerChromeClient(this));

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl(getUrl());
    }

    /**
     * Called by WebViewerClient for each non-file navigation that does not match pathToClose,
     * before the load is allowed or blocked; subclasses override it.
     */
    protected void onUrlLoading(WebView view, String url) {
        // extend me
    }
}
