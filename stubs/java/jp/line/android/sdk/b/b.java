// Stand-in for the messenger sign-in SDK's access-token change (see jp.line.android.sdk.c_2).
package jp.line.android.sdk.b;

public class b {

    /** The new access token, null after a sign-out. */
    public final jp.line.android.sdk.f.a_2 a;

    public b(jp.line.android.sdk.f.a_2 token) {
        this.a = token;
    }
}
