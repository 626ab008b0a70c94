/*
 * Button handler that only asks the screen to move the app to the background; it takes no notice
 * and never touches the queue.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

/**
 * Sends the app to the back during maintenance; the maintenance notice stays queued.
 */
public class TerminateClickListener implements DialogInterface.OnClickListener {
    private final NoticeNotificationActivity activity;

    public TerminateClickListener(NoticeNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.moveToBackground();
    }
}
