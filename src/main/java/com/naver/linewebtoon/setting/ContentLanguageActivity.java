/*
 * Hosts ContentLanguageFragment and keeps a binding to LineWebtoonService while the screen is
 * visible, so that a finished language change can ask the service to refresh titles through
 * isRefreshable. The binding is made in onStart and undone in onStop. The connection callbacks
 * keep isBound and service in step, and isRefreshable answers false whenever no connection is
 * live.
 */
package com.naver.linewebtoon.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.LineWebtoonBinder;
import com.naver.linewebtoon.LineWebtoonService;
import com.naver.linewebtoon.base.Refreshable;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

public class ContentLanguageActivity extends SettingsSubBaseActivity implements Refreshable {

	/**
	 * True only between onServiceConnected and either onServiceDisconnected or onStop; it guards
	 * every use of service.
	 */
	boolean isBound;

	LineWebtoonService service;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A binder of any other type would throw ClassCastException here.
			LineWebtoonBinder binder = (LineWebtoonBinder)service;
			ContentLanguageActivity.this.service = binder.getService();
			ContentLanguageActivity.this.isBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.debug("onServiceDisconnected");
			isBound = false;

			ContentLanguageActivity.this.service = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		showMessage(getString(R.string.content_language));

		// The fragment goes into android.R.id.content with replace rather than add, so only one
		// instance occupies that container.
		getFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, new ContentLanguageFragment())
				.commit();

		NClickStats.getInstance().send("set.lang");
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = new Intent(this, LineWebtoonService.class);
		// BIND_AUTO_CREATE creates the service if needed, but the connection arrives
		// asynchronously, so isRefreshable returns false until onServiceConnected has run.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The bind made in onStart is undone even when the service never connected or has
		// disconnected; the flag is cleared, since unbinding does not report a disconnection.
		unbindService(serviceConnection);
		isBound = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		GoogleAnalyticsTracker.getInstance().trackPageView("Content Language");
	}

	@Override
	protected void trackBackEvent() {
		NClickStats.getInstance().send("set.lnback");
	}

	@Override
	public boolean isRefreshable() {
		// Returns false without touching the service when unbound; otherwise it returns the
		// service's answer to refreshTitlesIfExpired(false).
		return isBound ? service.refreshTitlesIfExpired(false) : false;
	}
}
