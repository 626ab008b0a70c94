/*
 * Subclass that saves the read state for the notice's id before the shared close step runs.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.filter.NotificationUtil;
import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Marks the notice read now (a repeating one then waits its interval, any other is not shown again),
 * then closes it.
 */
public class DoNotShowClickListener extends DismissClickListener {
    public DoNotShowClickListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotificationUtil.updateReadState(notice.getId(), true);
        // Then drops the notice from the queue and shows the next notice.
        super.onClick(dialog, which);
    }
}
