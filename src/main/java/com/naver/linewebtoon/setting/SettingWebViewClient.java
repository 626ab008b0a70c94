/*
 * Keeps every link inside the settings WebView and replaces any failed load with a bundled retry
 * page whose retry link rebuilds the activity.
 */
package com.naver.linewebtoon.setting;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.linewebtoon.common.analytics.NClickStats;

class SettingWebViewClient extends WebViewClient {
    final SettingWebViewActivity activity;

    SettingWebViewClient(SettingWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Returning true below means the WebView never navigates on its own. A file URL is ignored
        // unless its path is the retry path, which recreates the activity and logs "set.retry".
        // Any other URL is loaded into the same view.
        if ("file".equals(uri.getScheme())) {
            if ("/android_asset/retry".equals(uri.getPath())) {
                activity.recreate();
                NClickStats.getInstance().send("set.retry");
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("file:///android_asset/webview_retry.html");
    }
}
