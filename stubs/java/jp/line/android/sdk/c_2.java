// Stand-in for the messenger sign-in SDK's context (no served package; the scrambled names are
// the ones the app calls). Sign-in completes on this device without the messenger app: the
// account is the device's, and its access token is derived from the app and that account, so one
// user always gets the same token, which the local server's NeoID stand-in accepts.
package jp.line.android.sdk;

import android.content.Context;

public class c_2 {

    private static c_2 instance;

    private final jp.line.android.sdk.b.a apiClient = new jp.line.android.sdk.b.a();
    private final jp.line.android.sdk.e.a authManager;

    private c_2(Context context) {
        authManager = new jp.line.android.sdk.e.a(context.getApplicationContext(), apiClient);
    }

    /** Sets the SDK up for the app; the app calls it once at start. */
    public static void a(Context context) {
        instance = new c_2(context);
    }

    public static c_2 a() {
        return instance;
    }

    /** The API client, which tells its listeners when the access token changes. */
    public jp.line.android.sdk.b.a b() {
        return apiClient;
    }

    /** The sign-in manager. */
    public jp.line.android.sdk.e.a c() {
        return authManager;
    }
}
