/*
 * Button handler that opens the notice's link URL and then runs the base close step, which removes
 * the notice and shows the next one.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Opens the notice's link, then closes the notice.
 */
public class GoLinkClickListener extends DismissClickListener {
    public GoLinkClickListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        open(notice.getLinkUrl());
        super.onClick(dialog, which);
    }
}
