// Stand-in for the messenger sign-in SDK's access-token listener (see
// jp.line.android.sdk.LineSdkContext).
package jp.line.android.sdk.api;

public interface AccessTokenListener {

    void onAccessTokenChanged(AccessTokenChange change);
}
