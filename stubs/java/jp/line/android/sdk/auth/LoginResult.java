// Stand-in for the messenger sign-in SDK's sign-in result (see jp.line.android.sdk.LineSdkContext).
package jp.line.android.sdk.auth;

import jp.line.android.sdk.model.AccessToken;

public class LoginResult {

    /** How a sign-in ended. */
    public enum Status {
        SUCCESS, CANCELED
    }

    private final Status status;
    private final AccessToken token;

    LoginResult(Status status, AccessToken token) {
        this.status = status;
        this.token = token;
    }

    public Status getStatus() {
        return status;
    }

    /** The access token of a successful sign-in. */
    public AccessToken getAccessToken() {
        return token;
    }

    /** Why a sign-in failed; this stand-in's sign-in does not fail. */
    public Throwable getCause() {
        return null;
    }
}
