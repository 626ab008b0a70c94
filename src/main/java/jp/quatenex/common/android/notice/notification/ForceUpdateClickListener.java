/*
 * Button handler for force updates that opens the market link and, unlike its base, never removes
 * the notice from the queue.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Opens the app's market page; the force update stays queued and is shown again, so the app cannot
 * be used before it is updated.
 */
public class ForceUpdateClickListener extends DismissClickListener {
    public ForceUpdateClickListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        open(notice.getMarketAppLink());
        // Skipping super.onClick is what keeps the notice queued.
        activity.showNextNotice();
    }
}
