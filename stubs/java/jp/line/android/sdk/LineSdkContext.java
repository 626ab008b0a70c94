// Stand-in for the messenger sign-in SDK's context (no served package). Sign-in completes on this
// device without the messenger app: the account is the device's, and its access token is derived
// from the app and that account, so one user always gets the same token, which the local server's
// NeoID stand-in accepts.
package jp.line.android.sdk;

import android.content.Context;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.auth.AuthManager;

public class LineSdkContext {

    private static LineSdkContext instance;

    private final ApiClient apiClient = new ApiClient();
    private final AuthManager authManager;

    private LineSdkContext(Context context) {
        authManager = new AuthManager(context.getApplicationContext(), apiClient);
    }

    /** Sets the SDK up for the app; the app calls it once at start. */
    public static void init(Context context) {
        instance = new LineSdkContext(context);
    }

    public static LineSdkContext getInstance() {
        return instance;
    }

    /** The API client, which tells its listeners when the access token changes. */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /** The sign-in manager. */
    public AuthManager getAuthManager() {
        return authManager;
    }
}
