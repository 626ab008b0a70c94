/*
 * Cancel handler for ordinary notices that runs the same close step as a button, passing
 * BUTTON_NEGATIVE, so the notice leaves the queue and the next one is shown.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Back on a notice closes it as its close button does.
 */
public class NoticeCancelListener extends DismissClickListener implements DialogInterface.OnCancelListener {
    public NoticeCancelListener(NoticeNotificationActivity activity, Notification notice) {
        super(activity, notice);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
