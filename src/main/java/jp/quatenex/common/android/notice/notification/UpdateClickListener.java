/*
 * Button handler that opens the market link and then runs the base close step, so the notice
 * leaves the queue, unlike a force update.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Opens the app's market page, then closes the update notice.
 */
public class UpdateClickListener extends DismissClickListener {
    public UpdateClickListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        open(notice.getMarketAppLink());
        super.onClick(dialog, which);
    }
}
