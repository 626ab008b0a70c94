package jp.quatenex.common.android.notice.g;

/**
 * The service phase the app's notices are kept under on the notice server.
 */
public enum b {
    LINE3RD
}
