// Stand-in for the Weibo SDK's single sign-on handler (see com.sina.weibo.sdk.auth.AuthInfo). The
// sign-in completes on this device without the Weibo app: the user is the device's account, and the
// user id and access token are derived from the app key and that account, so one user always gets
// the same ones, which the local server's NeoID stand-in accepts. The listener hears on the main
// thread, as it would when the Weibo app returns.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Signs in; the listener gets the values that Oauth2AccessToken.parseAccessToken reads. */
    public void authorize(final WeiboAuthListener listener) {
        String account = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = authInfo.appKey + ":" + (account == null ? "device" : account);
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE));
        values.putString("access_token", "weibo-" + UUID.nameUUIDFromBytes(("token:" + seed).getBytes(StandardCharsets.UTF_8)));
        values.putString("expires_in", "2592000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The sign-in here opens no screen, so no activity result belongs to it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
