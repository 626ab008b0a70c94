/*
 * Sends messages to android.util.Log under the tag each instance is given. One static flag, shared
 * by all instances, decides whether debug lines reach the log.
 */
package jp.quatenex.common.android.notice.util;

import android.util.Log;

/**
 * The library's log: debug lines only while debugging is on (NoticeSettings.setDebug(true)),
 * warnings and errors always.
 * d and w are the short forms of debug and warn.
 */
public class Logger {
    /**
     * Static and off at start, so setDebugEnabled switches debug output for every Logger at once,
     * including ones made earlier.
     */
    static boolean debugEnabled = false;

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void debug(String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public void d(String message) {
        debug(message);
    }

    public void w(String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
