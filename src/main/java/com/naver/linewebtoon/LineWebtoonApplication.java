/*
 * Sets up the app's shared libraries and singletons once per process, before any screen or service
 * uses them. onCreate hands off to initApp. In the separate push process initApp only logs;
 * otherwise it runs a fixed sequence of setup steps that ends by starting the background title
 * service and analytics. Some steps feed later ones: the version name read early goes into the
 * user agent built during Volley setup, and preferences are loaded before the alarm step reads
 * them. Static fields expose the user agent, version name and analytics tracker to the rest of the
 * app.
 */
package com.naver.linewebtoon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.android.volley.VolleyLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.navee.linewebtoon.R;
import com.naver.clocksync.ServerTimeSync;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.push.PushNotifier;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.services.CommonServices;
import com.naver.linewebtoon.common.gak.GakTracker;
import com.naver.linewebtoon.common.util.DiskCacheProvider;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhncorp.nelo2.android.NeloReporter;

import java.util.HashMap;
import java.util.Locale;

import jp.line.android.sdk.LineSdkContext;
import jp.quatenex.common.android.notice.NoticeClient;
import jp.quatenex.common.android.notice.NoticeSettings;
import jp.quatenex.common.android.notice.ServicePhase;
import jp.quatenex.common.android.notice.board.BoardParams;
import jp.quatenex.common.android.notice.resource.ResourceHelper;
import jp.quatenex.common.android.notice.util.LocaleUtil;

public class LineWebtoonApplication extends Application {

	public static String userAgent;
	private static Tracker analyticsTracker;
	/**
	 * Image cache settings passed to ImageCacheManager: 30 * 1024 * 1024 = 31,457,280 bytes,
	 * stored as JPEG at quality 70.
	 */
	private static int imageCacheSize = 30 * 1024 * 1024; // 30M
	private static Bitmap.CompressFormat imageCacheFormat = Bitmap.CompressFormat.JPEG;
	private static int imageCacheQuality = 70;

	/**
	 * Set by loadVersionName; stays null if the package lookup fails.
	 */
	public static String versionName;

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}

	private void initApp() {
		Logger.install(this);
		// In the process named com.nhn.nni, none of the setup below runs.
		if (isNniProcess()) {
			Logger.debug("running nni process.");
		} else {
			Logger.debug("Localization country : %d", 0);
			// Only a NullPointerException is caught; when one is thrown, every step after the
			// failing one is skipped for the life of the process.
			try {
				initNeloLogging();
				// Runs before initVolley, which puts versionName into the user agent.
				loadVersionName();
				NetworkStatus.initialize(getApplicationContext());
				initApplicationProperties();
				startClockSync();
				initVolley();
				configureOrmLiteLogging();
				// Preferences are initialised before initAlarmNotifications, which reads them
				// through AppPreferences.getInstance.
				initPreferenceStore();
				initAlarmNotifications();
				initNotices();
				initAceSdk();
				initCommonServices();
				initLineSdk();
				initNeoIdAndCookies();
				// Starts LineWebtoonService as a started service, so screens can later bind to it
				// and ask for title data.
				startLineWebtoonService();
				initAnalytics();
			} catch (NullPointerException e) {
				Logger.error(e);
			}
		}
	}

	private void initNeoIdAndCookies() {
		NeoIdSdkManager.init(getApplicationContext());

		CookieSyncManager.createInstance(getApplicationContext());
	}

	private void initLineSdk() {
		LineSdkContext.init(getApplicationContext());
		LineSdkContext.getInstance().getApiClient().addAccessTokenListener(new jp.line.android.sdk.api.AccessTokenListener() {

			@Override
			public void onAccessTokenChanged(jp.line.android.sdk.api.AccessTokenChange value) {

			}
		});
	}

	private void initCommonServices() {
		CommonServices.init(getApplicationContext());
	}

	private void initAnalytics() {
		// The tracker is built from the analytics XML resource; getAnalyticsTracker returns null
		// until this step has run.
		analyticsTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
		GakTracker.init(getApplicationContext());
	}

	public static Tracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	private void configureOrmLiteLogging() {
		// System property read by OrmLite's logger so that only error-level messages are logged;
		// it is set before the service that opens the database is started.
		System.setProperty("com.j256.ormlite.logger.level", "error");
	}

	private void startLineWebtoonService() {
		startService(new Intent(this, LineWebtoonService.class));
	}

	private void initAceSdk() {
		// Initialize ACE SDK
		com.nhncorp.ace.AceTracker.init(new com.nhncorp.ace.AceConfig(this, getString(R.string.ace_app_name)).setHost(getString(R.string.ace_host), false));
	}

	private void loadVersionName() {
		PackageManager pkgManager = getPackageManager();
		try {
			versionName = pkgManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e);
		}
	}

	private void initNeloLogging() {
		// Reads the version itself because loadVersionName runs after this step; a failed lookup
		// passes null to NeloReporter.
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn(e);
		}
		// The port comes from a string resource and is parsed to an integer here.
		NeloReporter.init(this, getString(R.string.nelo2_server_url),
				Integer.valueOf(getString(R.string.nelo2_server_port)), getString(R.string.nelo2_app_id),
				versionName);
	}

	private void initApplicationProperties() {
		ApplicationProperties.init(getApplicationContext());
	}

	private void initAlarmNotifications() {
		AppPreferences prefs = AppPreferences.getInstance();
		{
			boolean newTitleAlarm = prefs.isNewTitleAlarm();
			boolean myAlarm = prefs.isMyAlarm();
			boolean eventAlarm = prefs.isEventAlarm();
			Logger.debug("Alarm Preferences. newTitleAlarm=%b, myAlarm=%b, eventAlarm=%b", newTitleAlarm, myAlarm,
					eventAlarm);

			// Push registration is requested only when at least one of the three alarm kinds is
			// enabled; with all three off, nothing is registered here.
			if (newTitleAlarm || myAlarm || eventAlarm) {
				PushNotifier.register(this, getString(R.string.nni_app_id), getString(R.string.gcm_app_number));
			}
		}
	}

	private void initPreferenceStore() {
		AppPreferences.init(this);
	}

	private void initVolley() {
		VolleyLog.DEBUG = false;

		RequestManager.init(this);
		ImageCacheManager.getInstance().init(this, getPackageCodePath(), imageCacheSize, imageCacheFormat,
				imageCacheQuality);
		DiskCacheProvider.init(this);

		// Produces the form nApps (Android <release>; <model>; LineWebtoon; <versionName>), with
		// the text null in the last slot if the version lookup failed.
		userAgent = "nApps (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; LineWebtoon; " + versionName
				+ ")";
	}

	private void startClockSync() {
		// Any exception while configuring or starting clock sync is logged, and setup continues
		// with Volley.
		try {
			ServerTimeSync.serverUrl = getString(R.string.clock_sync_url);
			ServerTimeSync.init();
			ServerTimeSync.start();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void initNotices() {
		NoticeSettings.setDebug(false);
		NoticeClient.init(this);

		NoticeSettings.setAppName(getString(R.string.lan_app_name));
		NoticeSettings.setPhase(ServicePhase.LINE3RD);
		// Language, board language and country all come from the same default locale, captured
		// once here.
		Locale current = Locale.getDefault();
		NoticeSettings.setLanguage(LocaleUtil.getLanguage(current));
		NoticeSettings.setBoardLanguage(LocaleUtil.getLanguage(current));
		NoticeSettings.setCountry(LocaleUtil.getCountry(current));
		NoticeSettings.setMarket("googleplay");
		NoticeSettings.setWhiteListed(false);
		NoticeSettings.setExtraParams(new HashMap());
		NoticeSettings.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		BoardParams boardParams = new BoardParams();
		boardParams.boardId = "notice";
		boardParams.title = ResourceHelper.getString("board_title_notice");
		NoticeSettings.setBoard(boardParams);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// The ACE tracker is flushed only at TRIM_MEMORY_UI_HIDDEN; other trim levels only reach
		// the superclass.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			com.nhncorp.ace.AceTracker.getInstance().flush();
		}
	}

	private boolean isNniProcess() {
		String processName = "";
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Walks all running processes and keeps the name of the one whose pid matches this
		// process; if none matches, the name stays empty and the result is false.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            processName = process.pid == pid ? process.processName : processName;
		}
		return "com.nhn.nni".equals(processName);
	}
}
