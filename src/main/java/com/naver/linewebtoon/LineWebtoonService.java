/*
 * Downloads the title, genre, ranking and banner lists, waits for all four answers on a separate
 * thread, and writes them to the local database in one transaction. requestTitleData resets the
 * shared MainDataLoader, starts a TitleLoadWaiter thread and queues the four Volley requests. The
 * success and error listeners of those requests each hand a result or null to the loader. When the
 * loader reports a complete load, the waiter saves it through saveTitleData, which posts the cache
 * update and a titleUpdated broadcast to the handler; otherwise the waiter posts a failure
 * broadcast. Realtime scores and service info are fetched separately and written to the database
 * or preferences.
 */
package com.naver.linewebtoon;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.model.ServiceInfo;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.title.daily.model.BannerResult;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreResult;
import com.naver.linewebtoon.title.genre.model.GenreTitle;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleRealtime;
import com.naver.linewebtoon.title.model.TitleResult;
import com.naver.linewebtoon.title.rank.model.RankResult;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@SuppressWarnings({ "unused" })
public class LineWebtoonService extends OrmLiteBaseService<OrmLiteOpenHelper> {

	private static int notificationId = 1638;
	// 60 * 60 * 1000 = 3,600,000 ms, one hour.
	private static long updateIntervalMillis = 60 * 60 * 1000;
	static int loadTimeoutSeconds = 20;

	private IBinder binder = new LineWebtoonBinder(this);
    // Shared by the Volley listeners, the waiter thread and the failure notifier; it collects the
    // four answers of one load.
    MainDataLoader dataLoader;
    // Written by the waiter thread and again on the handler thread after a save; read by
    // refreshTitlesIfExpired.
    ExpiringContentCache titleCache;
	// Created in the constructor, so it posts to the looper of the thread that constructs the
	// service.
	Handler handler;
	// One Runnable instance is reused; each requestTitleData call starts it on a new Thread.
	private Runnable refreshTask = new TitleLoadWaiter(this);

	public LineWebtoonService() {
		super();
		handler = new Handler();
        dataLoader = new MainDataLoader();
		titleCache = new ExpiringContentCache();
	}

	@Override
	public void onCreate() {
		// A failure in the OrmLite base setup is logged rather than thrown, so onCreate returns
		// normally.
		try {
			super.onCreate();
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

    final void sendTitleUpdatedBroadcast(boolean result) {
		// Receivers listen for the action titleUpdated and read the boolean extra result: true
		// after a successful save, false after a failed or incomplete load.
		Intent intent = new Intent("titleUpdated");
		intent.putExtra("result", result);
		sendBroadcast(intent);
	}

	// Returns true only when a new load was started. That requires the cache to be older than five
	// minutes or to hold another language, and no load to be running already.
	public boolean refreshTitlesIfExpired(boolean forceRefresh) {
        boolean requested = false;
		ContentLanguage contentLang = AppPreferences.getInstance().getContentLanguage();
        if (!titleCache.isCurrent(contentLang)) {
			Logger.debug("Request Data (Expired)");
            requested = requestTitleData(forceRefresh);
		} else {
			Logger.debug("contentLang : %s", titleCache.savedContentLang);
		}
        return requested;
	}

	public boolean requestTitleData(boolean forceRefresh) {
		boolean requested = false;
		// While a load is in progress, the call does nothing and returns false, so only one set of
		// four requests is in flight from here at a time.
		if (!dataLoader.isLoading()) {

			// The loader is reset before the waiter starts and before any request is queued, so no
			// answer can reach a loader that still holds the previous load.
			dataLoader.reset(forceRefresh);
			// The waiter blocks in dataLoader.await on its own thread, not the caller's.
			new Thread(refreshTask).start();

			String titlesApi = ApiUrls.getUrl(R.id.api_title_list);
			ApiRequest<TitleResult> titleRequest = new ApiRequest<>(titlesApi, TitleResult.class,
					new Response.Listener<TitleResult>() {
						@Override
						public void onResponse(TitleResult response) {
							dataLoader.onTitleResult(response);
						}
					},
					new TitleListErrorListener(this));
			RequestManager.getInstance().add(titleRequest);

			// The genre URL also carries the default locale string, for example en_US.
			String genresApi = ApiUrls.getUrl(R.id.api_genre_list, Locale.getDefault().toString());
			ApiRequest<GenreResult> genreRequest = new ApiRequest<>(genresApi, GenreResult.class,
					new Response.Listener<GenreResult>() {
						@Override
						public void onResponse(GenreResult response) {
							dataLoader.onGenreResult(response);
						}
					},
					new GenreListErrorListener(this));
			RequestManager.getInstance().add(genreRequest);

			String rankingApi = ApiUrls.getUrl(R.id.api_top_ranking);
			ApiRequest<RankResult> rankingRequest = new ApiRequest<>(rankingApi, RankResult.class,
					new Response.Listener<RankResult>() {
						@Override
						public void onResponse(RankResult response) {
							dataLoader.onRankResult(response);
						}
					}, new RankingErrorListener(this));
			RequestManager.getInstance().add(rankingRequest);

			String bannersApi = ApiUrls.getUrl(R.id.api_banner_list);
			ApiRequest<BannerResult> bannerRequest = new ApiRequest<>(bannersApi, BannerResult.class,
					new Response.Listener<BannerResult>() {
						@Override
						public void onResponse(BannerResult response) {
							// A missing top banner passes null to the loader, the same value the
							// banner error listener passes.
							dataLoader.onBannerResult(response.getTopBanner() == null ? null : response.getTopBanner().getBannerList());
						}
					}, new BannerListErrorListener(this));
			bannerRequest.setVersion(2);
			RequestManager.getInstance().add(bannerRequest);

			requested = true;
		}
		return requested;
	}

	// Fetches current scores for titles; on success the list is written by TitleRealtimeSaveTask,
	// and on error it is only logged.
	public void requestRealtimeTitles() {
		String api = ApiUrls.getUrl(R.id.api_title_realtime);
		ApiRequest<TitleRealtime.TitleRealTimeResult> request = new ApiRequest<>(api,
				TitleRealtime.TitleRealTimeResult.class,
				new Response.Listener<TitleRealtime.TitleRealTimeResult>() {
					@Override
					public void onResponse(TitleRealtime.TitleRealTimeResult response) {
						saveRealtimeTitles(response);
					}
				}, new RealtimeErrorListener(this));
		RequestManager.getInstance().add(request);
	}

	public void requestServiceInfo() {
		String api = ApiUrls.getUrl(R.id.api_serviceInfo);
		ApiRequest<ServiceInfo.ServiceInfoResult> request = new ApiRequest<>(api, ServiceInfo.ServiceInfoResult.class,
				new Response.Listener<ServiceInfo.ServiceInfoResult>() {
					@Override
					public void onResponse(ServiceInfo.ServiceInfoResult response) {
						// When the response has no service info, the stored image server and
						// notification setting are left as they are.
						if(response.getServiceInfo() != null) {
							ServiceInfo serviceInfo = response.getServiceInfo();
							AppPreferences.getInstance().setImageServer(serviceInfo.getImageDomain());
							AppPreferences.getInstance().setDisableHansNoti(serviceInfo.isDisableHansNoti());
						}
					}
				});
		RequestManager.getInstance().add(request);
	}

	private void saveRealtimeTitles(TitleRealtime.TitleRealTimeResult response) {
		// A null response or a null realtime list means no task is scheduled.
		if (response != null && response.getTitleListRealtime() != null) {
			// Runs on ThreadPools.defaultExecutor, with the title list as its single parameter.
			new TitleRealtimeSaveTask(this).executeOnExecutor(ThreadPools.defaultExecutor(),
					response.getTitleListRealtime().getTitles());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// Called on the waiter thread, where the transaction runs. Only the cache update and the
	// success broadcast are posted to the handler, and only after the transaction has returned. If
	// the transaction throws, the error is logged and no broadcast is sent.
	final void saveTitleData(final List<Title> titleList, final List<Genre> genreList,
			final List<RankTitle> rankedTitleList, final ContentLanguage contentLang, final boolean forceRefresh) {
		try {

			OrmLiteOpenHelper helper = getHelper();
            TransactionManager.callInTransaction(helper.getConnectionSource(), new TitleDataTransaction(this, forceRefresh, helper, titleList, genreList, rankedTitleList));
			handler.post(new Runnable() {
				@Override
                public void run() {
					// Stores the language from the loader's snapshot, which overwrites the entry
					// the waiter made from the current preference.
					titleCache.store(contentLang);
					sendTitleUpdatedBroadcast(true);
                }
            });
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Called by a bound screen before it unbinds. The service keeps no per-client state, so there
	 * is nothing to let go of.
	 */
	public void release() {
	}

	// Waits for the load started by requestTitleData. Success needs both await() and isLoaded() to
	// return true; then the cache is marked, the data saved and the loader cleared, all on this
	// thread. Any other outcome posts LoadFailureNotifier to the handler.
	static class TitleLoadWaiter implements Runnable {
		final LineWebtoonService service;

		TitleLoadWaiter(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void run() {
			if (this.service.dataLoader.await() && this.service.dataLoader.isLoaded()) {
				// The cache is marked before the save, so a refreshTitlesIfExpired call made
				// during the save finds it current.
				this.service.titleCache.store(AppPreferences.getInstance().getContentLanguage());
				this.service.saveTitleData(this.service.dataLoader.getTitles(), this.service.dataLoader.getGenres(), this.service.dataLoader.getRankTitles(), this.service.dataLoader.getConfigSnapshot(), this.service.dataLoader.forceRefresh);
				// Runs after saveTitleData has returned, so the transaction has already read the
				// lists.
				this.service.dataLoader.clear();
				return;
			}
			this.service.handler.post(new LoadFailureNotifier(this));
		}
	}

	/**
	 * Posted by the waiter when the four answers did not all arrive in time, or some were missing:
	 * the partial results are dropped and listeners learn that the update failed.
	 */
	static class LoadFailureNotifier implements Runnable {
		final TitleLoadWaiter task;

		LoadFailureNotifier(TitleLoadWaiter task) {
			this.task = task;
		}

		@Override
		public void run() {
			this.task.service.dataLoader.clear();
			this.task.service.sendTitleUpdatedBroadcast(false);
		}
	}

	/**
	 * Error listener of the realtime title request: the stored scores stay as they are.
	 */
	static class RealtimeErrorListener implements Response.ErrorListener {
		final LineWebtoonService service;

		RealtimeErrorListener(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(error);
		}
	}

	/**
	 * Writes one title load in a single transaction: the titles and genres are stored or updated, and
	 * the weekday, genre and ranking rows are rebuilt from this load. A forced refresh (the content
	 * language changed) first drops the titles and genres of the previous language.
	 */
	static class TitleDataTransaction implements Callable<Void> {
		final LineWebtoonService service;
		final boolean forceRefresh;
		final OrmLiteOpenHelper helper;
		final List<Title> titles;
		final List<Genre> genres;
		final List<RankTitle> rankTitles;

		TitleDataTransaction(LineWebtoonService service, boolean forceRefresh, OrmLiteOpenHelper helper,
				List<Title> titles, List<Genre> genres, List<RankTitle> rankTitles) {
			this.service = service;
			this.forceRefresh = forceRefresh;
			this.helper = helper;
			this.titles = titles;
			this.genres = genres;
			this.rankTitles = rankTitles;
		}

		@Override
		public Void call() throws SQLException {
			Dao<Title, Integer> titleDao = helper.getTitleDao();
			Dao<DayTitle, Integer> dayTitleDao = helper.getDayTitleDao();
			Dao<GenreTitle, Integer> genreTitleDao = helper.getGenreTitleDao();
			Dao<Genre, String> genreDao = helper.getGenreDao();
			Dao<RankTitle, Integer> rankTitleDao = helper.getRankTitleDao();

			// The three link tables are emptied on every save and rebuilt below, so a title
			// missing from this load loses its weekday, genre and ranking rows. Without a forced
			// refresh, that title still stays in the title table.
			dayTitleDao.deleteBuilder().delete();
			genreTitleDao.deleteBuilder().delete();
			rankTitleDao.deleteBuilder().delete();
			if (forceRefresh) {
				titleDao.deleteBuilder().delete();
				genreDao.deleteBuilder().delete();
			}
			for (Title title : titles) {
				// createOrUpdate keys on the title's id, so an existing row is overwritten rather
				// than duplicated.
				titleDao.createOrUpdate(title);
				// day holds a Weekday name, as the daily screen queries it
				for (String day : title.getWeekday() == null ? new String[0] : title.getWeekday()) {
					// A title with weekdays MONDAY and THURSDAY yields two DayTitle rows; a null
					// weekday array yields none.
					dayTitleDao.create(new DayTitle(day, title));
				}
				// Every title gets exactly one GenreTitle row, for its representative genre.
				genreTitleDao.create(new GenreTitle(title.getRepresentGenre(), title));
			}
			for (Genre genre : genres) {
				genreDao.createOrUpdate(genre);
			}
			for (RankTitle rankTitle : rankTitles) {
				rankTitleDao.createOrUpdate(rankTitle);
			}
			return null;
		}
	}

	/**
	 * Error listener of the title list request: the loader counts down without it, so the waiter is not held until its timeout.
	 */
	static class TitleListErrorListener implements Response.ErrorListener {
		final LineWebtoonService service;

		TitleListErrorListener(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(error);
			this.service.dataLoader.onTitleResult(null);
		}
	}

	/**
	 * Error listener of the genre list request: the loader counts down without it, so the waiter is not held until its timeout.
	 */
	static class GenreListErrorListener implements Response.ErrorListener {
		final LineWebtoonService service;

		GenreListErrorListener(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(error);
			this.service.dataLoader.onGenreResult(null);
		}
	}

	/**
	 * Error listener of the top ranking request: the loader counts down without it, so the waiter is not held until its timeout.
	 */
	static class RankingErrorListener implements Response.ErrorListener {
		final LineWebtoonService service;

		RankingErrorListener(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(error);
			this.service.dataLoader.onRankResult(null);
		}
	}

	/**
	 * Error listener of the banner list request: the loader counts down without it, so the waiter is not held until its timeout.
	 */
	static class BannerListErrorListener implements Response.ErrorListener {
		final LineWebtoonService service;

		BannerListErrorListener(LineWebtoonService lineWebtoonService) {
			this.service = lineWebtoonService;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(error);
			this.service.dataLoader.onBannerResult(null);
		}
	}
}
