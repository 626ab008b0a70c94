/*
 * Column projection used by both select queries in NotificationDbHelper: the row id followed by
 * the three data columns.
 */
package jp.quatenex.common.android.notice.notification.storage;

import android.provider.BaseColumns;

final class NotificationColumns implements BaseColumns{
	public static final String[] columns = new String[] {
		_ID,
			NotificationDbHelper.CREATE.NOTIFICATION_ID,
			NotificationDbHelper.CREATE.NOTIFICATION_JSON_DATA,
			NotificationDbHelper.CREATE.NOTIFICATION_READ_TIMESTAMP
	};
}
