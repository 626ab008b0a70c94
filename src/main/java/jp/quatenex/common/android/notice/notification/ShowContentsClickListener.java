/*
 * Button handler that opens the contents URL and skips the base close step, so the notice stays
 * queued when the next notice is asked for.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Opens the maintenance notice's contents page; the maintenance notice stays and is shown again.
 */
public class ShowContentsClickListener extends DismissClickListener {
    public ShowContentsClickListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        open(notice.getContentUrl());
        activity.showNextNotice();
    }
}
