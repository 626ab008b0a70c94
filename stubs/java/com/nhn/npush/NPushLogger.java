/*
 * Stand-in for the NPush client's logger (com.nhn.npush, served by no registry): debug lines to logcat.
 */
package com.nhn.npush;

import android.util.Log;

public class NPushLogger {
    public static void d(String message) {
        Log.d("NPush", message);
    }
}
