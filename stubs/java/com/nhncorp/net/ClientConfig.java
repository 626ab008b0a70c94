// Stand-in for the networking library's client settings (no served package): made by
// com.nhncorp.net.RequestManager, which nothing in the app uses.
package com.nhncorp.net;

import android.content.Context;

public class ClientConfig {

    public ClientConfig(String action, Context context) {
    }
}
