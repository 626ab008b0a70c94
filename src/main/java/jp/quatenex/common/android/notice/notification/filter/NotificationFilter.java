/*
 * Single-method predicate deciding whether a notification is kept.
 */
package jp.quatenex.common.android.notice.notification.filter;

import jp.quatenex.common.android.notice.notification.model.Notification;

public interface NotificationFilter {
	public boolean accept(Notification notice);
}
