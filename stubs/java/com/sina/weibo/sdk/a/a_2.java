// Stand-in for the Weibo SDK's access token (see com.sina.weibo.sdk.a.b), read from the values of
// a completed sign-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {

    private final String uid;
    private final String token;
    private final long expiresAt;

    private a_2(String uid, String token, long expiresAt) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static a_2 a(Bundle values) {
        String expiresIn = values.getString("expires_in");
        long expiresAt = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new a_2(values.getString("uid"), values.getString("access_token"), expiresAt);
    }

    /** A token is valid while it is there and not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    /** The user id. */
    public String b() {
        return uid;
    }

    /** The access token. */
    public String c() {
        return token;
    }
}
