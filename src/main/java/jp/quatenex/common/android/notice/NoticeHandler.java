/*
 * Pure callback interface with no state: each of its two events arrives through its own method.
 */
package jp.quatenex.common.android.notice;

/**
 * Told when the notice screen has shown its last notice, and when a maintenance notice sent the app
 * to the back.
 */
public interface NoticeHandler {
    void onNoticeFinished();

    void onTerminate();
}
