/*
 * Keeps the notices waiting to be shown in a static list that callers share and change directly.
 * It stores the sync revision and the server and local timestamps in preferences, and each reads
 * back as 0 when unset. mergeNotices writes valid server notices to the database and deletes
 * invalid ones. It then reads every stored record back, drops those that are neither in the server
 * batch nor still valid, and returns the rest. clearStoredNotices resets the database and the
 * preferences.
 */
package jp.quatenex.common.android.notice.notification.manager;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.NoticeContextHolder;
import jp.quatenex.common.android.notice.util.Logger;
import jp.quatenex.common.android.notice.json.JsonConverter;
import jp.quatenex.common.android.notice.json.JsonNoticeParser;
import jp.quatenex.common.android.notice.pref.PreferenceUtil;
import jp.quatenex.common.android.notice.notification.filter.NotificationUtil;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.storage.NotificationDbHelper;
import jp.quatenex.common.android.notice.notification.storage.NotificationRecord;

import org.json.JSONException;

/**
 * 공지사항을 관리
 *
 */
public class NoticeManager {

    private static Logger log = new Logger("LAN-NDManager");

    /**
     * 현재 공지메시지 저장해놓은것
     */
    private static List<Notification> noticeList = new ArrayList<Notification>();

    /**
     * Returns the live list, not a copy; the activity removes shown notices from it directly.
     */
    public synchronized static List<Notification> getNoticeList() {
        return noticeList;
    }

    /**
     * Replaces the reference; the activity reads the list again on each call, so it picks up the
     * new one.
     */
    public synchronized static void setNoticeList(List<Notification> noticeList) {
        NoticeManager.noticeList = noticeList;
    }

    /**
     * 다음 노티리비전
     */
    public synchronized static void setLastRevision(long rv) {
        PreferenceUtil.putLong("notice_last_revision", rv);
    }

    public synchronized static void setServerTimestamp(long ts) {
        PreferenceUtil.putLong("notice_server_timestamp", ts);
    }

    public synchronized static void setLocalTimestamp(long ts) {
        PreferenceUtil.putLong("notice_local_timestamp", ts);
    }

    /**
     * 현재 revision
     */
    public static long getLastRevision() {
        // 0 means no revision is stored yet; NoticeSyncData sends this value with the sync
        // request.
        return PreferenceUtil.getLong("notice_last_revision", 0);
    }

    public static long getServerTimestamp() {
        return PreferenceUtil.getLong("notice_server_timestamp", 0);
    }

    public static long getLocalTimestamp() {
        return PreferenceUtil.getLong("notice_local_timestamp", 0);
    }

    /**
     * 기존 저장된 notice에 새로운 notice들을 update한다.
     *
     * @return 해당시간에 표시해야할 메시지 리스트
     */
    public synchronized static List<Notification> mergeNotices(List<Notification> notices, long newRevision) {
        NotificationDbHelper db = new NotificationDbHelper(NoticeContextHolder.getContext());
        JsonConverter<Notification> converter = new JsonConverter<Notification>(new JsonNoticeParser());

        List<Notification> serverNoticeList = new ArrayList<Notification>();
        for (Notification notification : notices) {
            // A valid notice is always added to serverNoticeList, even when its JSON conversion
            // fails. The result is built from the database, so it is returned only if an older
            // stored copy exists.
            if (NotificationUtil.isValidNotification(notification)) {
                serverNoticeList.add(notification);

                try {
                    db.insertOrUpdate(notification.getId(), converter.toJson(notification), 0);
                } catch (JSONException e) {
                    log.error("mergeToNotificationListInDB id:"
                            + notification.getId(), e);
                }
            } else {
                // 유효하지 않은경우는 제거.
                db.delete(notification.getId());
            }
        }

        List<Notification> currentList = new ArrayList<Notification>();
        // 서버꺼를 merge한후 db에 저장된것을 읽어와서, 서버에 없으면서 유효하지 않은 것을 삭제한다.
        List<NotificationRecord> dbList = db.selectAll();
        log.debug("notification db size : " + dbList.size());
        for (NotificationRecord notidata : dbList) {
            try {
                Notification oldNotification = converter.fromJson(notidata.jsonData);

                if (oldNotification != null) {
                    // Notices from this server batch were already validated above; only older ones
                    // are checked again and deleted if invalid.
                    if (!containsNotice(serverNoticeList, oldNotification.getId())) {
                        // 서버목록에 없는것은 유효성을 검사해서 유효하지 않은것은 삭제한다.
                        if (!NotificationUtil.isValidNotification(oldNotification)) {
                            db.delete(notidata.notiId);
                            continue;
                        }
                    }
                    currentList.add(oldNotification);
                } else {
                    // A record that parses to null is logged and skipped but kept in the database.
                    log.error("db data to notiData error JsonData : "
                            + notidata.jsonData);
                }
            } catch (JSONException e) {
                log.error("NoticePrefData json", e);
            }
        }

        // A new revision of 0 leaves the stored value alone; for example, a merge passing 0 keeps
        // the previous revision.
        if (newRevision != 0) {
            setLastRevision(newRevision);
        }
        return currentList;
    }

    /**
     * Linear search by id, run once for each database record.
     */
    private static boolean containsNotice(List<Notification> list, long notiId) {
        for (Notification noti : list) {
            if (noti.getId() == notiId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 기저장된 모든 공지 초기화.
     */
    public static void clearStoredNotices() {
        NotificationDbHelper db = new NotificationDbHelper(NoticeContextHolder.getContext());
        db.reset();

        // Also clears the values PreferenceUtil stores, where the revision and timestamps are
        // kept.
        PreferenceUtil.clear();
    }
}
