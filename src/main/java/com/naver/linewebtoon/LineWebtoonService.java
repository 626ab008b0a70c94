package com.naver.linewebtoon;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Response;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;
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
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreResult;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleRealtime;
import com.naver.linewebtoon.title.model.TitleResult;
import com.naver.linewebtoon.title.rank.model.RankResult;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({ "unused" })
public class LineWebtoonService extends OrmLiteBaseService<OrmLiteOpenHelper> {

	private static int notificationId = 1638;
	// 60 * 60 * 1000 = 3,600,000 ms, one hour.
	private static long updateIntervalMillis = 60 * 60 * 1000;
	static int pageSize = 20;

	private IBinder binder = new LineWebtoonBinder(this);
    MainDataLoader realtimeCache;
    ExpiringContentCache titleCache;
	Handler handler;
	private Runnable refreshTask = new LineWebtoonService$1(this);

	public LineWebtoonService() {
		super();
		// Created on the thread that constructs the service, so posted runnables run on that
		// thread's looper.
		handler = new Handler();
        realtimeCache = new MainDataLoader();
		titleCache = new ExpiringContentCache();
	}

	@Override
	public void onCreate() {
		try {
			super.onCreate();
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

    final void sendTitleUpdatedBroadcast(boolean result) {
		Intent intent = new Intent("titleUpdated");
		intent.putExtra("result", result);
		sendBroadcast(intent);
	}

	// Returns true only when a new load was started. A cache younger than five minutes for the
	// same content language skips the load.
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

	// Starts four API requests and a waiter thread that saves their results together. While a load
	// is in progress this does nothing and returns false, so batches never overlap.
	public boolean requestTitleData(boolean forceRefresh) {
		boolean requested = false;
		if (!realtimeCache.isLoading()) {

			realtimeCache.reset(forceRefresh);
			// The waiter thread blocks until the four responses arrive, so it is started before
			// the requests are queued.
			new Thread(refreshTask).start();

			String titlesApi = ApiUrls.getUrl(R.id.api_title_list);
			ApiRequest<TitleResult> titleRequest = new ApiRequest<>(titlesApi, TitleResult.class,
					new Response.Listener<TitleResult>() {
						@Override
						public void onResponse(TitleResult response) {
							realtimeCache.onTitleResult(response);
						}
					},
					new LineWebtoonService$8(this));
			RequestManager.getInstance().add(titleRequest);

			String genresApi = ApiUrls.getUrl(R.id.api_genre_list, Locale.getDefault().toString());
			ApiRequest<GenreResult> genreRequest = new ApiRequest<>(genresApi, GenreResult.class,
					new Response.Listener<GenreResult>() {
						@Override
						public void onResponse(GenreResult response) {
							realtimeCache.onGenreResult(response);
						}
					},
					new LineWebtoonService$10(this));
			RequestManager.getInstance().add(genreRequest);

			String rankingApi = ApiUrls.getUrl(R.id.api_top_ranking);
			ApiRequest<RankResult> rankingRequest = new ApiRequest<>(rankingApi, RankResult.class,
					new Response.Listener<RankResult>() {
						@Override
						public void onResponse(RankResult response) {
							realtimeCache.onRankResult(response);
						}
					}, new LineWebtoonService$12(this));
			RequestManager.getInstance().add(rankingRequest);

			String bannersApi = ApiUrls.getUrl(R.id.api_banner_list);
			ApiRequest<BannerResult> bannerRequest = new ApiRequest<>(bannersApi, BannerResult.class,
					new Response.Listener<BannerResult>() {
						@Override
						public void onResponse(BannerResult response) {
							realtimeCache.onBannerResult(response.getTopBanner() == null ? null : response.getTopBanner().getBannerList());
						}
					}, new LineWebtoonService$14(this));
			// The banner endpoint is requested at version 2, unlike the other three.
			bannerRequest.setVersion(2);
			RequestManager.getInstance().add(bannerRequest);

			requested = true;
		}
		return requested;
	}

	public void requestRealtimeTitles() {
		String api = ApiUrls.getUrl(R.id.api_title_realtime);
		ApiRequest<TitleRealtime.TitleRealTimeResult> request = new ApiRequest<>(api,
				TitleRealtime.TitleRealTimeResult.class,
				new Response.Listener<TitleRealtime.TitleRealTimeResult>() {
					@Override
					public void onResponse(TitleRealtime.TitleRealTimeResult response) {
						saveRealtimeTitles(response);
					}
				}, new LineWebtoonService$3(this));
		RequestManager.getInstance().add(request);
	}

	public void requestServiceInfo() {
		String api = ApiUrls.getUrl(R.id.api_serviceInfo);
		// No error listener is passed, so a failure leaves the stored image server and
		// notification flag unchanged.
		ApiRequest<ServiceInfo.ServiceInfoResult> request = new ApiRequest<>(api, ServiceInfo.ServiceInfoResult.class,
				new Response.Listener<ServiceInfo.ServiceInfoResult>() {
					@Override
					public void onResponse(ServiceInfo.ServiceInfoResult response) {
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
		// A null response, or one without a realtime list, writes nothing.
		if (response != null && response.getTitleListRealtime() != null) {
			new TitleRealtimeSaveTask(this).executeOnExecutor(ThreadPools.defaultExecutor(),
					response.getTitleListRealtime().getTitles());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// Runs on the waiter thread, so the database transaction stays off the main thread. Cache
	// marking and the broadcast are posted to the handler only after the transaction returns. On
	// failure the error is only logged and no broadcast is sent.
	final void saveTitleData(final List<Title> titleList, final List<Genre> genreList,
			final List<RankTitle> rankedTitleList, final ContentLanguage contentLang, final boolean forceRefresh) {
		try {

			OrmLiteOpenHelper helper = getHelper();
            TransactionManager.callInTransaction(helper.getConnectionSource(), new LineWebtoonService$5(this, forceRefresh, helper, titleList, genreList, rankedTitleList));
			handler.post(new Runnable() {
				@Override
                public void run() {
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
}
