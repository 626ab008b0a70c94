/*
 * Facade the app uses for the notice screen. isDisplayable decides from the showing checks and the
 * stored read mark. display loads a stored notice by id from its JSON, adds it to the queue held
 * by the NoticeManager of the notification.manager package (hence the full class name there) and
 * starts NoticeNotificationActivity when it is not up yet. Both methods read the database through
 * the context set by NoticeClient.init.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import jp.quatenex.common.android.notice.json.JsonConverter;
import jp.quatenex.common.android.notice.json.JsonNoticeParser;
import jp.quatenex.common.android.notice.notification.NoticeActivityState;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.filter.NotificationUtil;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.storage.NotificationDbHelper;
import jp.quatenex.common.android.notice.notification.storage.NotificationRecord;
import jp.quatenex.common.android.notice.util.Logger;

import org.json.JSONException;

/**
 * What the app asks of the notice screen: whether a notice may be shown, and to show one.
 */
public class NoticeManager {
    private static final Logger log = new Logger("LAN-NoticeManager");

    /**
     * A notice may be shown when it passes the showing checks and, unless it repeats (then its
     * interval rules), it was not marked read ("do not show") before.
     */
    public static boolean isDisplayable(Notification notice) {
        // The showing checks come first, so a notice that fails them is rejected even when it
        // repeats.
        if (!NotificationUtil.isAvailableShowing(notice)) {
            return false;
        }
        // Repeating notices skip the database lookup, so a read mark never hides them.
        if (notice.isRepeat()) {
            return true;
        }
        NotificationRecord record = new NotificationDbHelper(NoticeContextHolder.getContext()).select(notice.getId());
        // No record, or a readTimestamp of 0, means the notice was never marked read; any non-zero
        // stamp hides it.
        return record == null || record.readTimestamp == 0;
    }

    /**
     * Queues the stored notice of this id on the notice screen, once, and starts the screen unless
     * it is already showing.
     */
    public static void display(long id) {
        Context context = NoticeContextHolder.getContext();
        NotificationRecord record = new NotificationDbHelper(context).select(id);
        Notification notice = null;
        try {
            // A missing record gives null, and unreadable JSON is logged and also leaves null; in
            // both cases the method returns below without queuing anything.
            notice = record == null ? null : new JsonConverter<Notification>(new JsonNoticeParser()).fromJson(record.jsonData);
        } catch (JSONException e) {
            log.error("display " + id, e);
        }
        List<Notification> queue = jp.quatenex.common.android.notice.notification.manager.NoticeManager.getNoticeList();
        if (notice == null) {
            return;
        }
        // Queues each id at most once; calling display again for a queued id does nothing.
        for (Notification queued : queue) {
            if (queued.getId() == id) {
                return;
            }
        }
        queue.add(notice);
        if (!NoticeActivityState.isShowing()) {
            // The screen is marked showing before it starts, so a second display call made before
            // the activity comes up only adds its notice to the queue.
            NoticeActivityState.setShowing(true);
            // FLAG_ACTIVITY_NEW_TASK is required because the context is the application context.
            context.startActivity(new Intent(context, NoticeNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
