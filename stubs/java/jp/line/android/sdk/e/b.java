// Stand-in for the messenger sign-in SDK's sign-in result (see jp.line.android.sdk.c_2).
package jp.line.android.sdk.e;

public class b {

    /** How a sign-in ended. */
    public enum a {
        SUCCESS, CANCELED
    }

    private final a status;
    private final jp.line.android.sdk.f.a_2 token;

    b(a status, jp.line.android.sdk.f.a_2 token) {
        this.status = status;
        this.token = token;
    }

    public a d() {
        return status;
    }

    /** The access token of a successful sign-in. */
    public jp.line.android.sdk.f.a_2 g() {
        return token;
    }

    /** Why a sign-in failed; this stand-in's sign-in does not fail. */
    public Throwable h() {
        return null;
    }
}
