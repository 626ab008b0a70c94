/*
 * Bundles the outcomes of three fetches, notifications, app info and a new-count value, each with
 * a fetched flag, the result and an ErrorResult. All fields are public and carry no logic, and the
 * fetched flags are left out of toString.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.model.AppInfo;
import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.result.ErrorResult;

public class UnifiedNotices {	
	public boolean notificationsFetched;
	public NotificationResult notifications;
	public ErrorResult notificationError;
	
	public boolean appInfoFetched;
	public AppInfo appInfo;
	public ErrorResult appInfoError;	
	
	public boolean newCountFetched;
	public NewCount newCount;
	public ErrorResult newCountError;
	
	@Override
	public String toString() {
		return "UnifiedNotices [notifications=" + notifications + ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo + ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount + ", newCountError=" + newCountError + "]";
	}
}
