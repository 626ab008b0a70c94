/*
 * Wraps a Notification and picks which RemoteViews slot to read or write by platform level: the
 * regular content view before Jelly Bean, the big content view from Jelly Bean on. DownloadTask
 * updates the progress bar through getRemoteViews and then reposts getNotification.
 */
package com.naver.linewebtoon.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationWrapper {
	
	private Notification notification;

	public NotificationWrapper(Notification notification) {
		this.notification = notification;
	}

	/**
	 * Returns null if the chosen slot was never set, which DownloadTask checks before updating
	 * progress.
	 */
	public RemoteViews getRemoteViews() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return getContentView();
		} else {
			return getBigContentView();
		}
	}
	
	public void setRemoteViews(RemoteViews rv) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setContentView(rv);
		} else {
			setBigContentView(rv);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setContentView(RemoteViews rv) {
		notification.contentView = rv;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private RemoteViews getContentView() {
		return notification.contentView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBigContentView(RemoteViews rv) {
		notification.bigContentView = rv;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private RemoteViews getBigContentView() {
		return notification.bigContentView;
	}

	public Notification getNotification() {
		return notification;
	}
	
}
