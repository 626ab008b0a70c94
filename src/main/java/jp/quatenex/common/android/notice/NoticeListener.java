/*
 * Extends NoticeHandler, so an implementation receives the finish and terminate callbacks as well
 * as banner notices.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * The app's listener to the notice screen; banner notices are handed to it to show in its own way.
 */
public interface NoticeListener extends NoticeHandler {
    void onBannerNotice(Notification notice);
}
