/*
 * Base button handler for a notice dialog. It holds the screen and the notice, drops the notice
 * from NoticeManager's queue and asks the screen for the next one. Subclasses open a link or save
 * a read mark before that step, or replace it.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import jp.quatenex.common.android.notice.notification.manager.NoticeManager;
import jp.quatenex.common.android.notice.notification.model.Notification;

/**
 * Closes the notice (later, close, ok): it leaves the queue unmarked, so it may come again at the
 * next request, and the next queued notice is shown. The other buttons build on this one.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    protected final NoticeNotificationActivity activity;
    protected final Notification notice;

    public DismissClickListener(NoticeNotificationActivity activity, Notification notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removal comes first, so the queue holds only the remaining notices when showNextNotice
        // runs.
        NoticeManager.getNoticeList().remove(notice);
        activity.showNextNotice();
    }

    /** Opens a link of the notice in the app that handles it. */
    protected void open(String url) {
        // A null or empty link opens nothing; a link that no app can handle is logged instead of
        // crashing.
        if (!TextUtils.isEmpty(url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                NoticeNotificationActivity.log.error("no app for " + url, e);
            }
        }
    }
}
