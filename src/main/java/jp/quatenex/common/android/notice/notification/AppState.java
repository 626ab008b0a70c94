/*
 * Process-wide static values that any caller may set and read. They start as unspecified
 * orientation and not startup, and the setters overwrite them with no checks or locking.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.pm.ActivityInfo;

/**
 * The app's state as the notice filters see it: the orientation asked for the notice screen (-1 for
 * none) and whether the current notice request was made at the app's start.
 */
public class AppState {
    private static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private static boolean appStartup = false;

    public static int getOrientation() {
        return orientation;
    }

    public static void setOrientation(int requested) {
        orientation = requested;
    }

    public static boolean isAppStartup() {
        return appStartup;
    }

    public static void setAppStartup(boolean startup) {
        appStartup = startup;
    }
}
