/*
 * Single-value enum; its name() is what NoticeSettings.getPhase returns for the phase parameter.
 */
package jp.quatenex.common.android.notice;

/**
 * The service phase the app's notices are kept under on the notice server.
 */
public enum ServicePhase {
    LINE3RD
}
