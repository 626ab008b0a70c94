// Stand-in for the messenger sign-in SDK's sign-in manager (see jp.line.android.sdk.LineSdkContext).
// The access token is kept in the SDK's own preferences until sign-out.
package jp.line.android.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import jp.line.android.sdk.api.AccessTokenChange;
import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.model.AccessToken;

public class AuthManager {

    private final Context context;
    private final SharedPreferences preferences;
    private final ApiClient apiClient;

    public AuthManager(Context context, ApiClient apiClient) {
        this.context = context;
        this.preferences = context.getSharedPreferences("line_sdk", Context.MODE_PRIVATE);
        this.apiClient = apiClient;
    }

    /** Starts a sign-in for the activity; its result goes to the listener given to the future. */
    public LoginFuture login(Activity activity) {
        return new LoginFuture(this);
    }

    /** Signs in the device's account: the same account gets the same token every time. */
    AccessToken signIn() {
        String account = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (account == null ? "device" : account);
        String token = "line-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        preferences.edit().putString("access_token", token).apply();
        apiClient.notifyAccessTokenChanged(new AccessTokenChange(getAccessToken()));
        return getAccessToken();
    }

    /** Signs out: the access token is forgotten. */
    public void logout() {
        preferences.edit().remove("access_token").apply();
        apiClient.notifyAccessTokenChanged(new AccessTokenChange(null));
    }

    /** The access token of the signed-in account, or null. */
    public AccessToken getAccessToken() {
        String token = preferences.getString("access_token", null);
        return token == null ? null : new AccessToken(token);
    }
}
