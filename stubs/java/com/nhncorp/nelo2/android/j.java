// Stand-in for the NELO crash and error reporting SDK: start-up and reports are accepted and
// nothing is sent anywhere.
package com.nhncorp.nelo2.android;

import android.app.Application;

public class j {

    public static void a(Application application, String serverUrl, int serverPort, String appId, String version) {
    }

    public static void b(String tag, String message) {
    }

    public static void a(Throwable throwable, String tag, String message) {
    }
}
