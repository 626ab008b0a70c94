// Stand-in for the messenger sign-in SDK's sign-in manager (see jp.line.android.sdk.c_2). The
// access token is kept in the SDK's own preferences until sign-out.
package jp.line.android.sdk.e;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class a {

    private final Context context;
    private final SharedPreferences preferences;
    private final jp.line.android.sdk.b.a apiClient;

    public a(Context context, jp.line.android.sdk.b.a apiClient) {
        this.context = context;
        this.preferences = context.getSharedPreferences("line_sdk", Context.MODE_PRIVATE);
        this.apiClient = apiClient;
    }

    /** Starts a sign-in for the activity; its result goes to the listener given to the future. */
    public c a(Activity activity) {
        return new c(this);
    }

    /** Signs in the device's account: the same account gets the same token every time. */
    jp.line.android.sdk.f.a_2 signIn() {
        String account = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (account == null ? "device" : account);
        String token = "line-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        preferences.edit().putString("access_token", token).apply();
        apiClient.a(new jp.line.android.sdk.b.b(d()));
        return d();
    }

    /** Signs out: the access token is forgotten. */
    public void c() {
        preferences.edit().remove("access_token").apply();
        apiClient.a(new jp.line.android.sdk.b.b(null));
    }

    /** The access token of the signed-in account, or null. */
    public jp.line.android.sdk.f.a_2 d() {
        String token = preferences.getString("access_token", null);
        return token == null ? null : new jp.line.android.sdk.f.a_2(token);
    }
}
