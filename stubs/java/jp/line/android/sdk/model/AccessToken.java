// Stand-in for the messenger sign-in SDK's access token (see jp.line.android.sdk.LineSdkContext).
package jp.line.android.sdk.model;

public class AccessToken {

    /** The access token itself. */
    public final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
