// Stand-in for the NELO crash and error reporting SDK: start-up and reports are accepted and
// nothing is sent anywhere.
package com.nhncorp.nelo2.android;

import android.app.Application;

public class NeloReporter {

    public static void init(Application application, String serverUrl, int serverPort, String appId, String version) {
    }

    public static void report(String tag, String message) {
    }

    public static void report(Throwable throwable, String tag, String message) {
    }
}
