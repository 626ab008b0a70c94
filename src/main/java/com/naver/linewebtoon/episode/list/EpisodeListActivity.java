/*
 * Shows the episode list of one webtoon title and keeps it filled as the user scrolls. Episodes
 * live in a SparseArray keyed by list position. Slots not yet requested hold a shared preview
 * placeholder, slots being fetched hold a shared loading placeholder, and scrolling onto a preview
 * placeholder requests the page of 30 it belongs to. A CountDownLatch of two is counted down by
 * the title load, by startTitleTask and by a failed page request; it holds back a background
 * thread that then restores the most recently read episode from the local database. The activity
 * also handles episode-view broadcasts, the favorite and download menu actions, and the star score
 * requests of StarScoreHost.
 */
package com.naver.linewebtoon.episode.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.SimpleDialogListener;
import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.AuthorNameFormatter;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.FadeInImageView;
import com.naver.linewebtoon.common.widget.SimpleAnimationListener;
import com.naver.linewebtoon.common.widget.TransparentHeaderListView;
import com.naver.linewebtoon.download.DownloaderActivity;
import com.naver.linewebtoon.episode.BlockedEpisode;
import com.naver.linewebtoon.episode.StarScoreHost;
import com.naver.linewebtoon.episode.EpisodeListBaseActivity;
import com.naver.linewebtoon.episode.PreviewEpisode;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.EpisodeListResult;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;

public class EpisodeListActivity extends EpisodeListBaseActivity<Title>
		implements StarScoreHost {

	/**
	 * Used as the tag of each episode page request made by loadEpisodePage.
	 */
	private static final String CLASS_NAME = EpisodeListActivity.class.getName();
	/**
	 * Single shared placeholder instances: loadingItem marks slots whose page is being requested,
	 * and emptyItem marks slots not yet requested, which the scroll listener finds by their
	 * PreviewEpisode type.
	 */
	private static final BlockedEpisode loadingItem = new BlockedEpisode();
	private static final PreviewEpisode emptyItem = new PreviewEpisode();

	/**
	 * Builds the launch intent without a theme, so the theme comes from saved state or from the
	 * loaded title.
	 */
	public static Intent createIntent(Context context, int titleNo) {
		return createIntent(context, titleNo, null);
	}

	public static Intent createIntent(Context context, int titleNo, String theme) {
		Intent intent = new Intent(context, EpisodeListActivity.class);
		intent.putExtra("titleNo", titleNo);
		// A null theme adds no extra, so onCreate reads null and later falls back to the title's
		// theme.
		if (theme != null) {
			intent.putExtra("theme", theme);
		}
		return intent;
	}

	/**
	 * Stays null until a theme name from the intent, saved state or title resolves;
	 * onSaveInstanceState stores whichever one was applied.
	 */
	private EpisodeListTheme theme;

	private TransparentHeaderListView episodeListView;
	private Handler handler;
	private EpisodeListAdapter<Title> adapter;

	/**
	 * Keys are list positions: scrollToEpisode maps an episode sequence s to key total - s, so key
	 * 0 holds the newest episode.
	 */
	SparseArray<Episode> episodes = new SparseArray<Episode>();
	View downloadCoachView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a recreated activity keeps the theme it already
		// used, including one taken from the title. setTheme must run before setContentView for
		// the style to reach the inflated views.
		theme = EpisodeListTheme.fromName(savedInstanceState == null ? getIntent().getStringExtra(
				"theme") : savedInstanceState.getString("theme"));
		if (theme != null) {
			setTheme(theme.getStyleRes());
		}
		setTitle("");
		setContentView(R.layout.episode_list);

		handler = new Handler();
		adapter = new EpisodeListAdapter<Title>(this, episodes) {
			@Override
			protected String getRestNoticeText(Title title) {
				return title.getRestNotice();
			}

			@Override
			protected TitleStatus getTitleStatus(Title title) {
				return TitleStatus.fromTitle(title);
			}
		};
		loadData();

		IntentFilter filter = new IntentFilter("episodeView");
		registerReceiver(episodeViewReceiver, filter);

		// The coach appears only on the first visit, because showDownloadCoach sets the flag at
		// once.
		if (!AppPreferences.getInstance().isVisitEpisodeList()) {
			showDownloadCoach();
		}
	}

	@Override
	public TitleType getTitleType() {
		return TitleType.WEBTOON;
	}

	/**
	 * Each loadData creates a new latch before anything can count it down; awaitTask reads this
	 * field and waits on whichever latch is current when it runs.
	 */
	CountDownLatch loadLatch;

	private void loadData() {
		// the recent episode is restored once both loads have counted down
		loadLatch = new CountDownLatch(2);
		// The latch must exist before the wait thread starts and before the loads below, since
		// both read or count down this field.
		new Thread(awaitTask).start();
		resetEpisodes();
		// The first page is fetched at offset 0, with its 30 slots marked as loading.
		loadEpisodePage(0, true);
	}

	private BroadcastReceiver episodeViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing titleNo or episodeSeq reads as 0, and broadcasts for any other title are
			// ignored.
			int titleNo = intent.getIntExtra("titleNo", 0);
			int episodeSeq = intent.getIntExtra("episodeSeq", 0);
			if (titleNo == getTitleNo()) {
				scrollToEpisode(episodeSeq);
			}
		}
	};

	private Runnable awaitTask = new Runnable() {
		@Override
		public void run() {
			try {
				// An interrupt is only logged, and the recent episode is still restored after it.
				loadLatch.await();
			} catch (InterruptedException e) {
				Logger.error(e);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failed title load leaves no title base, so there is nothing to scroll to.
					if (getTitleBase() == null) {
						return;
					}
					loadRecentEpisode();
				}
			});
		}
	};

	final void loadRecentEpisode() {
		// The database lookup runs on the default executor and the scroll runs in onResult; if the
		// title has no stored recent episode, the list stays where it is.
		new GenericAsyncTask<Integer, RecentEpisode>() {
			@Override
			protected RecentEpisode runInBackground(Integer... params) throws SQLException {
				int titleNo = params[0];
				OrmLiteOpenHelper dbHelper = getHelper();
				return dbHelper.getRecentEpisodeDao().queryForId(titleNo);
			}

			@Override
			protected void onResult(RecentEpisode recentEpisode) {
				if (recentEpisode != null) {
					scrollToEpisode(recentEpisode.getEpisodeSeq());
				}
			}
		}.executeOnExecutor(ThreadPools.defaultExecutor(), getTitleNo());
	}

	private void showDownloadCoach() {
		AppPreferences.getInstance().setVisitEpisodeList(true);
		// The flag is saved before the stub is inflated, so the coach is shown at most once across
		// visits.
		downloadCoachView = ((ViewStub) findViewById(R.id.download_coach_stub)).inflate();

        downloadCoachView.findViewById(R.id.download_coach).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideDownloadCoach();
					}
				});
		// The top padding places the coach just below the download icon: the icon height, plus the
		// gap that centres the icon in the action bar, plus two R.dimen.dp units. For example, an
		// action bar of 112 px, a 48 px icon and a 3 px unit give 48 + (112 - 48) / 2 + 6 = 86 px.
		// If the attribute does not resolve, the padding stays 0.
		TypedValue value = new TypedValue();
		int paddingTop = 0;
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			int defaultPadding = getResources().getDimensionPixelSize(R.dimen.dp) * 2;
			int actionBarSize = TypedValue.complexToDimensionPixelSize(value.data, getResources()
					.getDisplayMetrics());
			int iconHeight = getResources().getDrawable(R.drawable.download_bt).getIntrinsicHeight();
			int iconMarginTop = (actionBarSize - iconHeight) / 2;
			paddingTop = iconHeight + iconMarginTop + defaultPadding;
		}
		downloadCoachView.setPadding(0, paddingTop, 0, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.episode_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_favorite: {
				// A logged-in user toggles the favorite, using the remove URL when the title is a
				// favorite and the add URL otherwise; anyone else is sent to login and nothing
				// changes.
				if (NeoIdSessionHelper.isNeoIdLoggedIn()) {
					String url = ApiUrls.getUrl(getFavorite() ? R.id.api_favorite_item_remove
							: R.id.api_favorite_item_add, String.valueOf(getTitleNo()));
					requestToggleFavorite(url);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}
				break;
			case R.id.action_download: {
				Intent intent = new Intent(this, DownloaderActivity.class);
				intent.putExtra("title_no", getTitleNo());
				startActivity(intent);
				// Opening the downloader also dismisses the coach that points at this action.
				hideDownloadCoach();
				//Send N click stats
				NClickStats.getInstance().send("end.download");
			}
				break;
		}
		// Both handled cases still fall through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getLogPrefix() {
		return "d";
	}

	@Override
	protected Class<?> getTitleActivityClass() {
		return TitleInfoActivity.class;
	}

	@Override
	protected Class<?> getViewerClass() {
		return EpisodeViewerActivity.class;
	}

	@Override
	public EpisodeListAdapter getListAdapter() {
		return adapter;
	}

	/**
	 * Does nothing if the coach was never inflated or is already hidden; the view becomes GONE
	 * only when the fade-out ends.
	 */
	final void hideDownloadCoach() {
		if (downloadCoachView != null && downloadCoachView.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			animation.setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					downloadCoachView.setVisibility(View.GONE);
				}
			});
			downloadCoachView.startAnimation(animation);
		}
	}

	private void resetEpisodes() {
		loadTitleInfo(getTitleNo());
		// Clearing keeps no episode from an earlier load through a reload.
		episodes.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Realtime data, favorite state and downloaded episodes are requested on every resume, so
		// they refresh after the user returns from the viewer or the downloader.
		requestRealtimeData(ApiUrls.getUrl(R.id.api_episode_realtime_part, getTitleNo()));
		requestFavoriteStatus(ApiUrls.getUrl(R.id.api_favorite_get, getTitleNo()));
		new DownloadedEpisodesTask(this).executeOnExecutor(ThreadPools.defaultExecutor());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, which happens once per instance.
		unregisterReceiver(episodeViewReceiver);
		episodeViewReceiver = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The theme is saved even when it came from the title, so a recreated activity is styled
		// before the title loads again.
		if (theme != null) {
			outState.putString("theme", theme.name());
		}
	}

	/**
	 * Requests one page of 30 episodes starting at list position offset and hands the result to
	 * EpisodeListCallback with that offset. With blockLoadItem, the 30 slots are first set to the
	 * loading placeholder, so the scroll listener, which looks for PreviewEpisode slots, does not
	 * request the same page again while it is in flight.
	 */
	final void loadEpisodePage(int offset, boolean blockLoadItem) {
		if (blockLoadItem) {
			for (int index = 0; index < 30; index++) {
				int key = offset + index;
				if (episodes.indexOfKey(key) >= 0) {
					episodes.remove(key);
				}
				episodes.put(offset + index, loadingItem);
			}
		}
		String apiUrl = ApiUrls.getUrl(R.id.api_episode_list, getTitleNo(), offset, 30);
		ApiRequest<EpisodeListResult> request = new ApiRequest<>(apiUrl, EpisodeListResult.class,
				new EpisodeListCallback(this, offset), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						loadLatch.countDown();
						showCloseDialog();
						Logger.error(volleyError);
					}
				});
		request.setTag(CLASS_NAME);
		RequestManager.getInstance().add(request);
	}

	@Override
	protected void onTitleLoaded(Title title) {
		// Counted down whether or not the title loaded, so awaitTask goes on either way; its UI
		// step then checks the title base.
		loadLatch.countDown();
		if (title == null) {
			// The error dialog is posted and skipped if the activity is already finishing. It
			// cannot be cancelled, so its close button, which finishes the activity, is the only
			// way out.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(EpisodeListActivity.this,
							0, R.string.unknown_error);
					dialog.setPositiveButtonText(R.string.close);
					dialog.setDialogActionListener(new SimpleDialogListener() {
						@Override
						public void onPositiveClick() {
							finish();
						}
					});
					dialog.setCancelable(false);
					dialog.show(getSupportFragmentManager(), "dialog");
				}
			});
		} else {
			setTitleBase(title);
			// The slots are cleared here and refilled by setupListView from the title's total
			// episode count.
			episodes.clear();
			// The title's own theme applies only when neither the intent nor saved state named
			// one, and the title names one. onSaveInstanceState keeps it across recreation.
			if (theme == null) {
				theme = EpisodeListTheme.fromName(getTitleBase().getTheme());
				if (theme != null) {
					setTheme(theme.getStyleRes());
				}
			}
			// setupListView must run first because it looks up episodeListView, which bindHeader
			// uses.
			setupListView();
			bindHeader(getTitleBase());
			trackPage(title.getTitleName());
		}
	}

	@Override
	protected void startTitleTask(int titleNo) {
		super.startTitleTask(titleNo);
		// This override is one of the latch's count-down sites and runs after the superclass
		// starts the task.
		loadLatch.countDown();
	}

	private void scrollToEpisode(int focusSequence) {
		if (getTitleBase() == null) {
			return;
		}
		// A list with no child views is not laid out yet, so no scroll is attempted.
		if (episodeListView.getChildCount() == 0) {
			return;
		}

		int episodeItemHeight = getResources().getDimensionPixelSize(R.dimen.episode_item_height);
		// Positions count back from the newest episode: with 100 service episodes, sequence 97
		// maps to position 3. The negative offset places that row's top one item height above the
		// list's top edge.
		int position = getTitleBase().getTotalServiceEpisodeCount() - focusSequence;
		episodeListView.setSelectionFromTop(position, -episodeItemHeight);
	}

	private void setupListView() {
		ViewStub listViewStub = (ViewStub) findViewById(R.id.list_stub);
		// The stub is replaced once it is inflated, so on a reload findViewById returns null and
		// the list inflated before is reused.
		if (listViewStub != null) {
			listViewStub.inflate();
		}

		episodeListView = (TransparentHeaderListView) findViewById(R.id.episode_list_view);
		episodeListView.setFastScrollEnabled(true);
		episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view.
				if (position == 0) {
					return;
				}

				// Adapter positions lag list positions by one because of the header, and by one
				// more when a rest notice row is shown, so list position 5 with a notice reads
				// array index 3. valueAt takes an index, which equals the key as long as every key
				// from 0 upward is present.
				boolean isEpisodeItem = getListAdapter().getItemViewType(position - 1) == EpisodeListAdapter.EPISODE_ITEM_TYPE;
				if (isEpisodeItem) {
					int adjustedPosition = getListAdapter().hasRestNotice() ? position - 2 :
							position - 1;
					Episode episode = episodes.valueAt(adjustedPosition);
					startEpisodeViewer(getTitleNo(), episode.getEpisodeNo());

					//Send N click stats
					NClickStats.getInstance().sendWithParams(
							"end.list",
							String.valueOf(position + 1),
							String.valueOf(getTitleNo()) + "_" + String.valueOf(episode
									.getEpisodeNo()));
				}
			}
		});
		episodeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Each visible row on a preview placeholder requests its page of 30; for example,
				// position 67 gives offset 67 / 30 * 30 = 60. Because that page is then marked as
				// loading, the other rows of the page do not request it again.
				for (int index = 0; index < visibleItemCount; index++) {
					int position = firstVisibleItem + index;
					if (episodes.get(position) instanceof PreviewEpisode) {
						int offset = position / 30 * 30;
						loadEpisodePage(offset, true);
					}
				}
			}
		});
		episodeListView.setOnTouchListener(new View.OnTouchListener() {
			GestureDetector detector = new GestureDetector(EpisodeListActivity.this,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDown(MotionEvent e) {
							return false;
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							hideDownloadCoach();
							return false;
						}
					});

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector only watches for taps, which hide the coach; returning false leaves
				// scrolling and item clicks to the list.
				detector.onTouchEvent(event);
				return false;
			}
		});

		// The title's background path is appended to the configured image server address.
		String backgroundUrl = AppPreferences.getInstance().getImageServer() + getTitleBase().getBackground();
		FadeInImageView backgroundView = (FadeInImageView) findViewById(R.id.title_background);
		backgroundView.setImageUrl(backgroundUrl, ImageCacheManager.getInstance().getVolleyImageLoader());

		// Every position below the total episode count gets the preview placeholder unless it
		// already holds an item, so unloaded rows trigger a page load once they scroll into view.
		int totalCount = getTitleBase().getTotalServiceEpisodeCount();
		for (int index = 0; index < totalCount; index++) {
			if (episodes.indexOfKey(index) < 0) {
				episodes.put(index, emptyItem);
			}
		}
		getListAdapter().setTitle(getTitleBase());
	}

	private void startEpisodeViewer(int titleNo, int episodeNo) {
		Intent intent = new Intent(this, EpisodeViewerActivity.class);
		intent.putExtra("titleNo", titleNo);
		intent.putExtra("episodeNo", episodeNo);
		startActivity(intent);
	}

	@Override
	protected void showStarScoreDialog() {
		// The "d" argument is the same prefix that getLogPrefix returns.
		StarScoreDialogFragment starScoreDialogFragment = StarScoreDialogFragment.newInstance("d");
		starScoreDialogFragment.show(getSupportFragmentManager(), "starScoreDialogFragment");
	}


	@Override
	public void onConfirm() {
		// Confirming reloads everything through loadData, with a new latch and a new wait thread,
		// so the recent episode is restored again.
		loadData();
	}

	@Override
	public void sendStarScore(int score, final StarScoreCallback callback) {
		// On success, the callback gets the returned score, the shown score is updated, and
		// TitleScoreUpdateTask receives the title number and the score on the default executor.
		ApiRequest<Float> submitMyEpisodeScore = new ApiRequest<Float>(ApiUrls.getUrl(R.id.api_set_star_score, getTitleNo(), score), Float.class, new Response.Listener<Float>() {
			@Override
			public void onResponse(Float response) {
				callback.onSubmitted(response);
				showScore(response);
				new TitleScoreUpdateTask(EpisodeListActivity.this).executeOnExecutor(ThreadPools
						.defaultExecutor(), getTitleNo(), response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A NoConnectionError opens the no-internet dialog. Any other error passes only its
				// cause to the callback.
				if (volleyError instanceof NoConnectionError) {
					callback.showNoInternetDialog();
				} else {
					callback.onError(volleyError.getCause());
				}
			}
		});
		RequestManager.getInstance().add(submitMyEpisodeScore);

	}

	@Override
	public void requestMyStarScore(final StarScoreCallback callback) {
		// A loaded score goes straight to the callback, and errors are split the same way as in
		// sendStarScore.
		ApiRequest<Integer> getMyEpisodeScore = new ApiRequest<Integer>(ApiUrls.getUrl(R.id.api_get_my_star_score, getTitleNo()), Integer.class, new Response.Listener<Integer>() {
			@Override
			public void onResponse(Integer response) {
				callback.onScoreLoaded(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (volleyError instanceof NoConnectionError) {
					callback.showNoInternetDialog();
				} else {
					callback.onError(volleyError.getCause());
				}
			}
		});
		RequestManager.getInstance().add(getMyEpisodeScore);
	}

	private void bindHeader(Title title) {
		// The header and the adapter are attached only on the first bind; later binds reuse the
		// header and only refresh its contents.
		View headerView = episodeListView.getHeaderView();
		if (headerView == null) {
			headerView = getLayoutInflater().inflate(R.layout.episode_list_header,
					episodeListView, false);
			episodeListView.setHeaderView(headerView);
			episodeListView.setAdapter(getListAdapter());
		}
		super.bindTitleInfo(title, headerView);

		String pictureAuthor = title.getPictureAuthorName();
		String writer = title.getWritingAuthorName();
		TextView artistView = (TextView) headerView.findViewById(R.id.artist);
		artistView.setText(AuthorNameFormatter.format(pictureAuthor, writer));

		String representGenre = title.getRepresentGenre();
		// If the genre is missing from the database or the query fails, the genre view stays as it
		// was inflated.
		Genre genre = queryGenre(representGenre);
		if (genre != null) {
			TextView genreView = (TextView) headerView.findViewById(R.id.genre);
			genreView.setText(genre.getName());
			genreView.setTextColor(genre.getColorParsed());
		}
	}

	/**
	 * Any exception from the lookup is logged and turned into null, so bindHeader does not fail
	 * because of it.
	 */
	private Genre queryGenre(String representGenre) {
		Genre genre = null;
		try {
			OrmLiteOpenHelper dbHelper = getHelper();
			genre = dbHelper.getGenreDao().queryForId(representGenre);
		} catch (Exception e) {
			Logger.error(e);
		}
		return genre;
	}
}
