package com.naver.linewebtoon.common.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewerClient extends WebViewClient {

    final WebViewerActivity activity;

    WebViewerClient(WebViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // TextUtils.equals is null-safe, so a null pathToClose matches only a null url.
        if (TextUtils.equals(url, activity.pathToClose)) {
            activity.finish();
        } else {
            Uri uri = Uri.parse(url);

            if ("file".equals(uri.getScheme())) {
                if ("/android_asset/retry".equals(uri.getPath())) {
                    activity.recreate();
                }
                return true;
            } else {
                activity.onUrlLoading(view, url);
                // In isolate mode, returning true blocks the load so only the hook sees it;
                // otherwise the base class decides.
                return activity.isolate ? true : super.shouldOverrideUrlLoading(view, url);
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Ignores the error code and description and shows the bundled retry page in place of the
        // failed one.
        view.loadUrl("file:///android_asset/webview_retry.html");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

}
