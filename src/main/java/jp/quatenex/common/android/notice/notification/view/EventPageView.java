/*
 * Concrete page view: a full-size WebView loads the URL, and a button placed over it reports the
 * close click to the listener.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import jp.quatenex.common.android.notice.resource.ResourceHelper;

/**
 * The page notice's web page over the whole screen, with a close button in its top corner.
 */
public class EventPageView extends EventPageBaseView {
    private final WebView webView;

    public EventPageView(Context context) {
        super(context);
        webView = new WebView(context);
        // With a WebViewClient set, links the page follows load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Button close = new Button(context);
        close.setText(ResourceHelper.getString("close"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });
        // Added after the web view, so the frame layout draws it on top; TOP | END puts it in the
        // top end corner.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
