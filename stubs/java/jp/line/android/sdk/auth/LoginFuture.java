// Stand-in for the messenger sign-in SDK's pending sign-in (see jp.line.android.sdk.LineSdkContext):
// it completes on the main thread, as the SDK's sign-in screen would when it returns.
package jp.line.android.sdk.auth;

import android.os.Handler;
import android.os.Looper;

public class LoginFuture {

    private final AuthManager authManager;

    LoginFuture(AuthManager authManager) {
        this.authManager = authManager;
    }

    public void addListener(final LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(new LoginResult(LoginResult.Status.SUCCESS, authManager.signIn()));
            }
        });
    }
}
