// Stand-in for the messenger sign-in SDK's access token (see jp.line.android.sdk.c_2).
package jp.line.android.sdk.f;

public class a_2 {

    /** The access token itself. */
    public final String b;

    public a_2(String accessToken) {
        this.b = accessToken;
    }
}
