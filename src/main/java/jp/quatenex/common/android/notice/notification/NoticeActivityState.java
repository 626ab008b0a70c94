/*
 * Static state shared between the notice screen and the rest of the library. The screen sets
 * showing and registers itself with setActivity. updateNotifications then requests notices through
 * NoticeClient with an ImmediatelyFilter, rebuilds the queue from the displayable ones and, if
 * none is left, tells the registered screen to move on.
 */
package jp.quatenex.common.android.notice.notification;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.NoticeResultListener;
import jp.quatenex.common.android.notice.NoticeClient;
import jp.quatenex.common.android.notice.notification.filter.ImmediatelyFilter;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.result.NoticeResult;

/**
 * Whether the notice screen is showing, the running screen, and the re-check of the queue that a
 * blocking notice (force update, maintenance) makes when the user comes back to it.
 */
public class NoticeActivityState {
    private static boolean showing = false;
    /**
     * Null until a screen registers; updateNotifications calls it only when it is set.
     */
    private static NoticeNotificationActivity activity;

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public static void setActivity(NoticeNotificationActivity current) {
        activity = current;
    }

    /**
     * Asks the server again and replaces the queue with the notices that may still be shown now:
     * immediate ones, maintenance and force updates. A notice the server has withdrawn meanwhile is
     * no longer shown, and the screen closes when none is left.
     */
    public static void updateNotifications() {
        NoticeClient.requestNotices(false, new ImmediatelyFilter(), new NoticeResultListener<UnifiedNotices>() {
            @Override
            public void onResult(boolean success, NoticeResult<UnifiedNotices> result) {
                // A failed request, or one whose answer did not fetch notifications, leaves the
                // queue as it was.
                if (success && result.getData().notificationsFetched) {
                    List<Notification> queue = new ArrayList<Notification>();
                    for (Notification notice : result.getData().notifications.getNotifications()) {
                        // The check comes from the top-level NoticeManager, while the queue lives
                        // in the manager package's NoticeManager.
                        if (NoticeManager.isDisplayable(notice)) {
                            queue.add(notice);
                        }
                    }
                    jp.quatenex.common.android.notice.notification.manager.NoticeManager.setNoticeList(queue);
                    // A non-empty queue is only stored here; the screen is told only when the
                    // queue is empty.
                    if (queue.isEmpty() && activity != null) {
                        activity.showNextNotice();
                    }
                }
            }
        });
    }
}
