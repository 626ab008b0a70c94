// Stand-in for the Weibo SDK's app sign-in settings (no served package; the scrambled names are
// the ones the app calls): the app key, redirect URL and scope a sign-in asks with.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

    public final Context context;
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public b(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
