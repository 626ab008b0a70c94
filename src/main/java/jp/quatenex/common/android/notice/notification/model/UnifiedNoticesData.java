/*
 * Same three-part bundle of notifications, app info and new count as UnifiedNotices, but with no
 * fetched flags and with ErrorInfo instead of ErrorResult for each error; fields are public with
 * no logic.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.model.AppInfo;
import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.error.ErrorInfo;

public class UnifiedNoticesData {
	public NotificationResult notifications;
	public ErrorInfo notificationError;
	
	public AppInfo appInfo;
	public ErrorInfo appInfoError;
	
	public NewCount newCount;
	public ErrorInfo newCountError;
	
	@Override
	public String toString() {
		return "UnifiedNoticesData [notifications=" + notifications + ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo + ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount + ", newCountError=" + newCountError + "]";
	}
}
