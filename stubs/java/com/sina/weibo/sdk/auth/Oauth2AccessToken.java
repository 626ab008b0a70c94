// Stand-in for the Weibo SDK's access token (see com.sina.weibo.sdk.auth.AuthInfo), read from the
// values of a completed sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String uid;
    private final String token;
    private final long expiresAt;

    private Oauth2AccessToken(String uid, String token, long expiresAt) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        String expiresIn = values.getString("expires_in");
        long expiresAt = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"), expiresAt);
    }

    /** A token is valid while it is there and not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    /** The user id. */
    public String getUid() {
        return uid;
    }

    /** The access token. */
    public String getToken() {
        return token;
    }
}
