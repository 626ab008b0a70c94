/*
 * Plain row copy of one stored notification, filled by NotificationDbHelper reads.
 */
package jp.quatenex.common.android.notice.notification.storage;

public class NotificationRecord {
	public long notiId;
	public String jsonData;
	public long readTimestamp;
}
