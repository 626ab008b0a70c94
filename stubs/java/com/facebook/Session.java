// Stand-in for the Facebook SDK's session (the SDK is not served here). openForRead signs the
// device's account in at once: its access token is derived from the app and that account, so one
// user always gets the same token, which the local server's NeoID stand-in accepts. The state
// callback runs on the main thread, as it would when the SDK's sign-in screen returns.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class Session {

    private static Session activeSession;

    private final Context context;
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public Session(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void openForRead(final OpenRequest request) {
        setActiveSession(this);
        String account = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (account == null ? "device" : account);
        accessToken = "facebook-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        // The SDK passes OPENING to the callback before OPENED; here OPENED is the only state the
        // callback ever gets.
        state = SessionState.OPENED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.call(Session.this, state, null);
                }
            }
        });
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The sign-in here opens no screen, so no activity result belongs to the session. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        // The SDK also passes CLOSED to the session's callbacks; here no callback hears of the
        // close.
        state = SessionState.CLOSED;
        accessToken = null;
    }

    /** What a session is opened with: the permissions asked and the state callback. */
    public static class OpenRequest {

        StatusCallback callback;

        /**
         * The activity is ignored here; the SDK uses it to start its login screen.
         */
        public OpenRequest(Activity activity) {
        }

        /** Every permission asked is granted here. */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
