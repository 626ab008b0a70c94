// Stand-in for the messenger sign-in SDK's access-token listener (see jp.line.android.sdk.c_2).
package jp.line.android.sdk.b;

public interface c {

    void a(b change);
}
