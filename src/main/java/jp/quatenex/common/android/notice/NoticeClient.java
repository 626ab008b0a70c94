/*
 * Static entry points of the notice library. init must run first, because every later call takes
 * its context from NoticeContextHolder. requestNotices and requestNewCount each run a blocking
 * BaseRequestData request inside an AsyncTask, wrap any exception in a local ErrorResult and hand
 * the result to the listener on the main thread. The notice sync also updates the server and local
 * timestamps and the stored notices in the notification NoticeManager before filtering. showBoard
 * opens NoticeSettings.boardActivity for a board id.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import jp.quatenex.common.android.notice.api.BaseRequestData;
import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.error.ErrorInfo;
import jp.quatenex.common.android.notice.json.JsonNoticeParser;
import jp.quatenex.common.android.notice.notification.AppState;
import jp.quatenex.common.android.notice.notification.filter.NotificationFilter;
import jp.quatenex.common.android.notice.notification.filter.NotificationPartitioner;
import jp.quatenex.common.android.notice.notification.filter.NotificationUtil;
import jp.quatenex.common.android.notice.notification.manager.NoticeManager;
import jp.quatenex.common.android.notice.notification.manager.NoticeSyncData;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;
import jp.quatenex.common.android.notice.result.ErrorResult;
import jp.quatenex.common.android.notice.result.NoticeResult;
import jp.quatenex.common.android.notice.util.Logger;
import jp.quatenex.common.android.notice.util.RequestParams;

/**
 * The library's entry points: init, the notice request that feeds the notice screen, a board's new
 * count and opening a board. Requests run in the background and answer on the main thread.
 */
public class NoticeClient {
    private static final Logger log = new Logger("LAN-Notice");

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static reference
        // does not hold an Activity alive.
        NoticeContextHolder.setContext(context.getApplicationContext());
    }

    /**
     * Asks the server for the notices (startup: whether the app is starting). The stored notices
     * and the server clock are brought up to date, and the listener gets those of the filter that
     * may be shown now, in showing order (maintenance and updates first, one banner last).
     */
    public static void requestNotices(boolean startup, final NotificationFilter filter,
                         final NoticeResultListener<UnifiedNotices> listener) {
        // Set on the calling thread before the task is started.
        AppState.setAppStartup(startup);
        new AsyncTask<Void, Void, NoticeResult<UnifiedNotices>>() {
            @Override
            protected NoticeResult<UnifiedNotices> doInBackground(Void... params) {
                try {
                    // Any exception from the network, parsing or storing becomes a result with
                    // error code "local" and the exception text as message, so the listener is
                    // always called.
                    return new NoticeResult<UnifiedNotices>(sync(filter), null);
                } catch (Exception ex) {
                    log.error("notice sync", ex);
                    return new NoticeResult<UnifiedNotices>(null, new ErrorResult("local", String.valueOf(ex)));
                }
            }

            @Override
            protected void onPostExecute(NoticeResult<UnifiedNotices> result) {
                // success is true exactly when data is non-null. sync never returns null, so
                // errors reported by the server inside UnifiedNotices still count as success; only
                // a thrown exception gives false.
                listener.onResult(result.getData() != null, result);
            }
        }.execute();
    }

    private static UnifiedNotices sync(NotificationFilter filter) throws Exception {
        NoticeSyncData<UnifiedNoticesData> request = new NoticeSyncData<UnifiedNoticesData>();
        // When no board is configured, the revision sent is null.
        request.setRevision(NoticeSettings.board == null ? null : NoticeBoardActivity.getReadRevision(NoticeSettings.board.boardId));
        UnifiedNoticesData data = new JsonNoticeParser().parseData(request.request("notice/sync"));

        UnifiedNotices notices = new UnifiedNotices();
        // When the reply carries no notifications, the timestamps and the stored notices are left
        // unchanged and notificationsFetched is not set.
        if (data.notifications != null) {
            NoticeManager.setServerTimestamp(data.notifications.getTimestamp());
            // The server time and the device time are recorded one right after the other, so both
            // refer to the same moment.
            NoticeManager.setLocalTimestamp(System.currentTimeMillis());
            // Merges the received notices into the stored ones using lastRv, then applies the
            // caller's filter and keeps what the partitioner marks visible; that list replaces the
            // received one in the result.
            List<Notification> stored = NoticeManager.mergeNotices(data.notifications.getNotifications(),
                    data.notifications.getLastRv());
            data.notifications.setNotifications(
                    new NotificationPartitioner(NotificationUtil.filterNotices(stored, filter)).getVisibleNotices());
            notices.notificationsFetched = true;
            notices.notifications = data.notifications;
        }
        // A missing newCount gives newCountFetched false and a null count; the error fields are
        // null when the reply has no error info.
        notices.newCountFetched = data.newCount != null;
        notices.newCount = data.newCount;
        notices.notificationError = error(data.notificationError);
        notices.newCountError = error(data.newCountError);
        return notices;
    }

    private static ErrorResult error(ErrorInfo info) {
        return info == null ? null : new ErrorResult(info.code, info.message);
    }

    /** Asks how many posts of the board the user has not seen yet. */
    public static void requestNewCount(final String board, final NoticeResultListener<NewCount> listener) {
        new AsyncTask<Void, Void, NoticeResult<NewCount>>() {
            @Override
            protected NoticeResult<NewCount> doInBackground(Void... params) {
                // The read revision is taken inside the background task, just before the request.
                final String revision = NoticeBoardActivity.getReadRevision(board);
                // The anonymous subclass keeps the shared parameters through super and adds the
                // board's own. For example, board "notice" with no revision sends boardId=notice,
                // noticeTimestamp=0 and noticeNewTerm=true.
                BaseRequestData<NewCount> request = new BaseRequestData<NewCount>() {
                    @Override
                    protected void addParams(RequestParams params) {
                        super.addParams(params);
                        params.put("boardId", board);
                        putTimestampParam(params, revision, board + "Timestamp");
                        putTermParam(params, revision, board + "NewTerm");
                    }
                };
                try {
                    // A reply that does not parse throws, and that exception takes the catch
                    // branch below.
                    return new NoticeResult<NewCount>(new JsonNoticeParser().parseNewCount(request.request("board/newCount")), null);
                } catch (Exception ex) {
                    log.error("board new count", ex);
                    return new NoticeResult<NewCount>(null, new ErrorResult("local", String.valueOf(ex)));
                }
            }

            @Override
            protected void onPostExecute(NoticeResult<NewCount> result) {
                listener.onResult(result.getData() != null, result);
            }
        }.execute();
    }

    /** Opens the board in the board activity the app set (NoticeSettings.setBoardActivity). */
    public static void showBoard(String board) {
        Context context = NoticeContextHolder.getContext();
        Intent intent = new Intent(context, NoticeSettings.boardActivity).putExtra(NoticeBoardActivity.EXTRA_BOARD_ID, board);
        // The title extra is added only for the board configured in NoticeSettings; any other
        // board opens without one.
        if (NoticeSettings.board != null && board.equals(NoticeSettings.board.boardId)) {
            intent.putExtra(NoticeBoardActivity.EXTRA_TITLE, NoticeSettings.board.title);
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the context is the application context, not
        // an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
