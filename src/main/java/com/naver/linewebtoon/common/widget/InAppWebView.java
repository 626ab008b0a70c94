/*
 * A WebView set up at construction with JavaScript, zoom, wide viewport, DOM storage, database and
 * app cache settings, so every layout that inflates it gets the same setup. Callers can change
 * single settings afterwards, as WebViewerActivity does for zoom.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class InAppWebView extends WebView {

    public InAppWebView(Context context) {
        this(context, null);
    }

    public InAppWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InAppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        configureSettings(context);
    }

    private void configureSettings(Context context) {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setNeedInitialFocus(false);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // for database
        settings.setDatabaseEnabled(true);
        // The database and app cache paths are both built under the app's private data directory
        // from the package name.
        final String databasePath = "/data/data/" + context.getPackageName() + "/database";
        settings.setDatabasePath(databasePath);

        // for cache
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache is capped at 8 * 1024 * 1024 bytes, that is 8 MiB.
        settings.setAppCacheMaxSize(8*1024*1024);
        String appCacheDir = "/data/data/" + context.getPackageName() + "/cache";
        settings.setAppCachePath(appCacheDir);
        // Enabled last, after the size and path are set.
        settings.setAppCacheEnabled(true);

    }

}
