/*
 * Decides where navigation from the comment page goes. App-scheme links open login or refresh the
 * count, and the bundled retry path recreates the activity. Other file URLs are swallowed, and all
 * other URLs get the default handling. Any load error swaps the page for a bundled retry page.
 */
package com.naver.linewebtoon.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.debug.log.Logger;

class CommentWebViewClient extends WebViewClient {

	final CommentViewerActivity activity;

	CommentWebViewClient(CommentViewerActivity activity) {
		this.activity=activity;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning true stops the WebView from loading the URL itself.
    	boolean isHandled = true;
    	Uri uri = Uri.parse(url);

    	// A linewebtoon URL with any other path falls through; its scheme is not "file", so it
    	// reaches the default handling at the end.
    	if ("linewebtoon".equals(uri.getScheme())) {
    		if ("/login".equals(uri.getPath())) {
    			Logger.debug("PATH : %s", uri.getPath());
    			activity.startActivity(new Intent(activity, LoginActivity.class));
        		return isHandled;
    		}

    		if ("/comment/refresh_count".equals(uri.getPath())) {
    			activity.refreshCommentCount();
        		return isHandled;
    		}
    	}

    	// file URLs are never loaded; only the retry page triggers a reload
    	if ("file".equals(uri.getScheme())) {
    		if ("/android_asset/retry".equals(uri.getPath())) {
				// Recreating the activity runs onCreate again, which rebuilds the comment URL and
				// loads it afresh.
				activity.recreate();
    		}
		} else {
			// The default WebViewClient returns false here, so the WebView loads these URLs
			// itself.
			isHandled = super.shouldOverrideUrlLoading(view, url);
		}

    	return isHandled;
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
		// Every reported load error gets the same bundled retry page; errorCode, description and
		// failingUrl are not used.
		view.loadUrl("file:///android_asset/webview_retry.html");
	}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
    }

}
