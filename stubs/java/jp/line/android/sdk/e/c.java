// Stand-in for the messenger sign-in SDK's pending sign-in (see jp.line.android.sdk.c_2): it
// completes on the main thread, as the SDK's sign-in screen would when it returns.
package jp.line.android.sdk.e;

import android.os.Handler;
import android.os.Looper;

public class c {

    private final a authManager;

    c(a authManager) {
        this.authManager = authManager;
    }

    public void a(final d listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b(b.a.SUCCESS, authManager.signIn()));
            }
        });
    }
}
