// Stand-in for the messenger sign-in SDK's sign-in listener (see jp.line.android.sdk.c_2).
package jp.line.android.sdk.e;

public interface d {

    void a(b result);
}
