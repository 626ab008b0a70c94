// Stand-in for the ACE analytics SDK's configuration under its scrambled name: the app name and
// the collector host it is given. Nothing is sent anywhere.
package com.nhncorp.a;

import android.content.Context;

public class c_2 {

    final String appName;
    String host;

    public c_2(Context context, String appName) {
        this.appName = appName;
    }

    /** Sets the collector host; the flag (a secure connection) is not used here. */
    public c_2 a(String host, boolean secure) {
        this.host = host;
        return this;
    }
}
