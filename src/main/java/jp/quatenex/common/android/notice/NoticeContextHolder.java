/*
 * Static state shared across the library. getContext returns null until NoticeClient.init has run,
 * so every call that needs a context must come after init.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;

/**
 * The application context the library works in (set by NoticeClient.init), and the app's listener to
 * the notice screen, if it gave one.
 */
public class NoticeContextHolder {
    private static Context context;
    /**
     * Package-private with no setter here, so only code in this package can assign it; getListener
     * returns null until then.
     */
    static NoticeListener listener;

    public static void setContext(Context context) {
        NoticeContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static NoticeListener getListener() {
        return listener;
    }
}
