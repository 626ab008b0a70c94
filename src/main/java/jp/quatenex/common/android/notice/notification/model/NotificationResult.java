/*
 * Mutable holder for one notification fetch: the notification list with a count, a timestamp, an
 * internal flag and lastRv, which starts at 0. toString labels itself NotificationResultModel and
 * prints the whole list.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.List;

public class NotificationResult {
	private long lastRv = 0;
	private int count;
	private List<Notification> notifications;
	private long timestamp;
	private boolean internal;
	
	public long getLastRv() {
		return lastRv;
	}


	public void setLastRv(long lastRv) {
		this.lastRv = lastRv;
	}


	public int getCount() {
		return count;
	}


	/**
	 * The count is stored separately and is not checked against the list size.
	 */
	public void setCount(int count) {
		this.count = count;
	}


	public List<Notification> getNotifications() {
		return notifications;
	}


	public void setNotifications(List<Notification> notifications) {
		this.notifications = notifications;
	}


	public long getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isInternal() {
		return internal;
	}


	public void setInternal(boolean internal) {
		this.internal = internal;
	}
	
	@Override
	public String toString() {
		return "NotificationResultModel [lastRv=" + lastRv + ", count=" + count
				+ ", notifications=" + notifications + ", timestamp="
				+ timestamp + ", internal=" + internal + "]";
	}

}
