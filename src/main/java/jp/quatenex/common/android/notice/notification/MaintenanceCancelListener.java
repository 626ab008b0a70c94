/*
 * Cancel handler for maintenance dialogs: it only asks the screen to move the app to the
 * background and leaves the queue untouched, so the notice is still there when the user returns.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Back on a maintenance notice cannot lead into the app: it sends the app to the back as terminate
 * does, and the notice stays queued.
 */
public class MaintenanceCancelListener implements DialogInterface.OnCancelListener {
    private final NoticeNotificationActivity activity;

    public MaintenanceCancelListener(NoticeNotificationActivity activity, Notification notice) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.moveToBackground();
    }
}
