// Stand-in for the messenger sign-in SDK's sign-in listener (see jp.line.android.sdk.LineSdkContext).
package jp.line.android.sdk.auth;

public interface LoginListener {

    void onLoginResult(LoginResult result);
}
