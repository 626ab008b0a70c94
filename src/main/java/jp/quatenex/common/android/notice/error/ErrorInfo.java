/*
 * Filled by JsonNoticeParser.parseError; code and message are empty strings, not null, when the
 * server omits them.
 */
package jp.quatenex.common.android.notice.error;

/**
 * The error the server gives for one part of a unified answer.
 */
public class ErrorInfo {
    public String code;
    public String message;

    @Override
    public String toString() {
        return "ErrorInfo [code=" + code + ", message=" + message + "]";
    }
}
