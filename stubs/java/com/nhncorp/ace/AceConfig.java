// Stand-in for the ACE analytics SDK's configuration: the app name and the collector host it is
// given. Nothing is sent anywhere.
package com.nhncorp.ace;

import android.content.Context;

public class AceConfig {

    final String appName;
    String host;

    public AceConfig(Context context, String appName) {
        this.appName = appName;
    }

    /** Sets the collector host; the flag (a secure connection) is not used here. */
    public AceConfig setHost(String host, boolean secure) {
        this.host = host;
        return this;
    }
}
