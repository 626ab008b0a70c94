/*
 * Runs the startup screen and holds back the main screen until a set of startup tasks finish or
 * time out. Binding to LineWebtoonService calls startSplash once. It sizes startupLatch to the
 * task count, then plays the intro video on the first visit or shows a still image on later ones,
 * and may first ask for a content language. proceedAfterSplash starts a CountDownWaiter thread and
 * begins the banner and title work. Each task counts the latch down once on both success and
 * failure, and at zero the waiter opens MainActivity.
 */
package com.naver.linewebtoon.splash;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.LineWebtoonBinder;
import com.naver.linewebtoon.LineWebtoonService;
import com.naver.linewebtoon.NPushIntentService;
import com.naver.linewebtoon.auth.NeoIdLogoutHandler;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.BaseActivity;
import com.naver.linewebtoon.base.DialogButtonListener;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.daily.BannerSlot;
import com.naver.linewebtoon.title.daily.DailyBannerCache;
import com.naver.linewebtoon.title.daily.model.Banner;
import com.naver.linewebtoon.title.daily.model.BannerResult;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiResponse;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SplashActivity extends BaseActivity implements DialogButtonListener<ContentLanguage>
{
	/**
	 * Created in startSplash. Each startup task counts it down once, and CountDownWaiter waits on
	 * it. While it is still null, the splash has not started.
	 */
	CountDownLatch startupLatch;
	private Handler handler;
	private VideoView introVideo;
	LineWebtoonService service;
	/**
	 * Tracks whether serviceConnection is bound, so that onStart and onStop do not bind or unbind
	 * twice.
	 */
	boolean bound;
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			LineWebtoonBinder lineWebtoonBinder = (LineWebtoonBinder)binder;
			service = lineWebtoonBinder.getService();
			bound = true;
			Logger.debug("onServiceConnected");
			// A rebind after onStop connects again; the splash runs only once.
			if (startupLatch == null) {
				startSplash();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			Logger.debug("onServiceDisconnected");
			bound = false;
			service = null;
		}
	};
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Ends the title task on the "titleUpdated" broadcast, which is the path taken when
			// refreshTitlesIfExpired returns true.
			startupLatch.countDown();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		handler = new Handler();

		IntentFilter filter = new IntentFilter("titleUpdated");
		registerReceiver(receiver, filter);
	}

	final void startSplash()
	{
		// True only when a NeoId session exists and the terms are not yet agreed to, which is also
		// when that session gets revoked below.
		boolean neoIdLoggedIn = NeoIdSessionHelper.isNeoIdLoggedIn() && !AppPreferences.getInstance().isAgreedToTerms();
		// intro, banner and title tasks, plus the NeoId task when needed
		startupLatch = new CountDownLatch(neoIdLoggedIn ? 4 : 3);
		boolean visited = AppPreferences.getInstance().isVisitIntro();
		if (visited)
		{
			View imageContainer = findViewById(R.id.splash_image_container);
			imageContainer.setVisibility(View.VISIBLE);
			// Later visits replace the video with a still image and end the intro task after a 200
			// ms delay.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					startupLatch.countDown();
					Logger.debug("countDown on Intro Task");
				}
			}, 200);
			// If the chooser opens, proceedAfterSplash waits for its button or its cancel;
			// otherwise it starts now.
			if (!showLanguageChooserIfNeeded()) {
				proceedAfterSplash(false);
			}
		}
		else
		{
			showIntroVideo();
		}
		// Set after the branch, so the video plays only when the flag was still false at the start
		// of this call.
		AppPreferences.getInstance().setVisitIntro(true);

		if (neoIdLoggedIn)
		{
			logoutNeoId();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void showIntroVideo()
	{
		introVideo = (VideoView)findViewById(R.id.intro_video);
		introVideo.setVisibility(View.VISIBLE);
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
		introVideo.setVideoURI(uri);
		introVideo.requestFocus();
		introVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				Logger.debug("onCompletion");
				// The intro task counts down only after the chooser check, so the main screen
				// cannot open before the video has ended.
				if (!showLanguageChooserIfNeeded()) {
					proceedAfterSplash(false);
				}
				startupLatch.countDown();
			}
		});
		introVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.start();
			}
		});
	}

	/**
	 * Returns whether the dialog was shown. The choice is recorded as made at the moment the
	 * dialog is shown, before any button is pressed, so a cancel counts as well.
	 */
	final boolean showLanguageChooserIfNeeded() {
		boolean languageChooserVisible = shouldShowLanguageChooser();
		if (languageChooserVisible) {
			LanguageChooserDialog dialog = new LanguageChooserDialog();
			dialog.setCancelable(true);
			// TH is passed as the preselection, so it sorts to the front and starts checked.
			dialog.setSelectedLanguage(ContentLanguage.TH);
			dialog.show(getSupportFragmentManager(), "languageChooser");
			dialog.setCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					proceedAfterSplash(false);
				}
			});
			AppPreferences.getInstance().markLanguageChosen();
		}
		return languageChooserVisible;
	}

	private boolean shouldShowLanguageChooser()
	{
		// The chooser is shown only when no language was chosen before, the network MCC equals
		// "520", and the content language is not already TH.
		return !AppPreferences.getInstance().hasChosenLanguage()
				&& TextUtils.equals(NetworkStatus.getInstance().getMcc(), "520")
				&& AppPreferences.getInstance().getContentLanguage() != ContentLanguage.TH;
	}

	private void logoutNeoId()
	{
		NeoIdSdkManager.revokeToken(this, new NeoIdLogoutHandler()
		{
			@Override
			public void onResponse(NeoIdApiResponse response)
			{
				super.onResponse(response);
				// The revoke response ends the NeoId task, whatever its result.
				startupLatch.countDown();
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (!bound) {
			Intent intent = new Intent(this, LineWebtoonService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (bound)
		{
			// Unbinding gives no onServiceDisconnected callback, so bound is cleared here.
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
		receiver = null;
	}

	private void requestTopBanners()
	{
		ApiRequest<BannerResult> request = new ApiRequest<BannerResult>
				(ApiUrls.getUrl(R.id.api_banner_list), BannerResult.class,
						new Response.Listener<BannerResult>()
						{
							@Override
							public void onResponse(BannerResult response)
							{
								loadTopBanner(response);
							}
						},
						new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								startupLatch.countDown();
								Logger.debug("countDown on Banner Task");
							}
						});
		request.setVersion(2);
		RequestManager.getInstance().add(request);
	}

	private void loadTopBanner(BannerResult result)
	{
		// A missing or empty banner list still ends the banner task, through the else branch.
		if (result != null && result.getTopBanner() != null && result.getTopBanner().getBannerList() != null
				&& !result.getTopBanner().getBannerList().isEmpty())
		{
			final List<Banner> bannerList = result.getTopBanner().getBannerList();
			DailyBannerCache.getInstance().setBanners(bannerList);
			final BannerSlot slot = new BannerSlot();
			// The index always falls in [0, size): e.g. random 0.57 gives 5.7, and with 4 banners
			// 5.7 % 4 = 1.7, which casts to 1.
			int position = (int)(10*Math.random()%bannerList.size());
			slot.setPosition(position);
			Banner banner = bannerList.get(position);
			slot.setBanner(banner);
			DailyBannerCache.getInstance().setSlot(slot);
			String imageUrl = AppPreferences.getInstance().getImageServer() + banner.getImageUrl();
			// A max width and height of 0 keep the image at its decoded size. Success and error
			// each count the banner task down once.
			RequestManager.getInstance().add(new ImageRequest(imageUrl,
					new Response.Listener<Bitmap>()
					{
						@Override
						public void onResponse(Bitmap response)
						{
							slot.setBitmap(response);
							startupLatch.countDown();
							Logger.debug("countDown on Banner Task");
						}
					},
					0,
					0,
					Bitmap.Config.ARGB_8888,
					new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							startupLatch.countDown();
							Logger.debug("countDown on Banner Task");
						}
					}));
		}
		else
		{
			startupLatch.countDown();
			Logger.debug("countDown on Banner Task");
		}
	}

	final void startMainActivity()
	{
		Logger.debug("startMainActivity");
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// finish drops the splash screen from the back stack, and the fade replaces the default
		// transition.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onButtonClicked(Dialog dialog, ContentLanguage item, String tag)
	{
		dialog.dismiss();
		AppPreferences appPreferences = AppPreferences.getInstance();
		// Compared before saving, so the flag shows whether the pick differs from the stored
		// language.
		boolean languageChanged = item != appPreferences.getContentLanguage();
		appPreferences.setContentLanguage(item.getCode());

		if (languageChanged) {
			// A new language re-registers the device for push, and the flag is also passed on to
			// refreshTitlesIfExpired.
			NPushIntentService.registerDeviceWithServer(appPreferences.getNpushId(), 0);
		}

		proceedAfterSplash(languageChanged);
	}

	@Override
	public void onButtonClicked(Dialog dialog, String tag)
	{

	}

	private void proceedAfterSplash(boolean languageChanged)
	{
		// Needs service to be connected, since it is used below. The waiter starts first so that
		// the latch is already awaited while the tasks run.
		new Thread(new CountDownWaiter(this)).start();
		requestTopBanners();
		// A false result means no refresh is pending, so the title task ends here instead of
		// through the broadcast.
		if (!service.refreshTitlesIfExpired(languageChanged))
		{
			startupLatch.countDown();
		}
		service.requestServiceInfo();
	}
}
