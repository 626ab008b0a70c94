/*
 * Abstract frame layout for page notices. Subclasses implement loadUrl and call the listener,
 * which stays null until setEventPageListener is called.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen page notice: shows a page and tells its listener when the user closes it.
 */
public abstract class EventPageBaseView extends FrameLayout {
    protected EventPageListener listener;

    public EventPageBaseView(Context context) {
        super(context);
    }

    public void setEventPageListener(EventPageListener listener) {
        this.listener = listener;
    }

    public abstract void loadUrl(String url);
}
