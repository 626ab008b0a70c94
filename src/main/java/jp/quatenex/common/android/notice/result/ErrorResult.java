/*
 * An immutable pair of error code and message; the constructor checks neither, so both may be
 * null, and toString prints them as they are.
 */
package jp.quatenex.common.android.notice.result;

/**
 * Why a request or a part of it failed: the server's error code and message, or the local failure.
 */
public class ErrorResult {
    public final String code;
    public final String message;

    public ErrorResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorResult [code=" + code + ", message=" + message + "]";
    }
}
