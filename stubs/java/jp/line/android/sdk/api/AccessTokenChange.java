// Stand-in for the messenger sign-in SDK's access-token change (see
// jp.line.android.sdk.LineSdkContext).
package jp.line.android.sdk.api;

import jp.line.android.sdk.model.AccessToken;

public class AccessTokenChange {

    /** The new access token, null after a sign-out. */
    public final AccessToken accessToken;

    public AccessTokenChange(AccessToken token) {
        this.accessToken = token;
    }
}
