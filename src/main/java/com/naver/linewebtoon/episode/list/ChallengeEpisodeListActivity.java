/*
 * Loads the challenge title first, then fills a row-index map with one placeholder per served
 * episode and lets scrolling request the real episodes in pages of 30. A row holds emptyItem until
 * its page is requested, then loadingItem. The list header shows the title, so a list position is
 * always one more than its row index. A failed title or page request shows the close dialog, and
 * onConfirm reloads the title from scratch.
 */
package com.naver.linewebtoon.episode.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.TransparentHeaderListView;
import com.naver.linewebtoon.episode.BlockedEpisode;
import com.naver.linewebtoon.episode.EpisodeListBaseActivity;
import com.naver.linewebtoon.episode.PreviewEpisode;
import com.naver.linewebtoon.episode.ReadEpisodesTask;
import com.naver.linewebtoon.episode.challenge.ChallengeTitleRequest;
import com.naver.linewebtoon.episode.challenge.model.ChallengeTitleResult;
import com.naver.linewebtoon.episode.item.ChallengeEpisodeViewerActivity;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.EpisodeListResult;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

/**
 * Episode list of a challenge title, on the model of EpisodeListActivity: the header, pages of 30
 * episodes loaded as their rows scroll into view, read episodes marked, favorite and share.
 * Challenge titles have no theme, download or star score.
 */
public class ChallengeEpisodeListActivity extends EpisodeListBaseActivity<ChallengeTitle> {

	/**
	 * Shared markers, told apart by type only: a BlockedEpisode row has a request in flight, and a
	 * PreviewEpisode row has not been requested yet. Both are static, so every row and every
	 * instance of this screen use the same two objects.
	 */
	private static final BlockedEpisode loadingItem = new BlockedEpisode();
	private static final PreviewEpisode emptyItem = new PreviewEpisode();

	public static Intent createIntent(Context context, int titleNo) {
		Intent intent = new Intent(context, ChallengeEpisodeListActivity.class);
		intent.putExtra("titleNo", titleNo);
		return intent;
	}

	/**
	 * Keyed by episode row index from 0. The map is handed to the adapter, so the adapter and this
	 * activity see the same entries.
	 */
	SparseArray<Episode> episodeItems = new SparseArray<Episode>();
	EpisodeListAdapter<ChallengeTitle> adapter;
	private TransparentHeaderListView episodeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		setContentView(R.layout.episode_list);
		// Created before the title request, because onTitleLoaded and the list listeners use it.
		adapter = new EpisodeListAdapter<ChallengeTitle>(this, episodeItems) {
			@Override
			protected String getRestNoticeText(ChallengeTitle title) {
				return null;
			}

			@Override
			protected TitleStatus getTitleStatus(ChallengeTitle title) {
				// A challenge title can only show UPDATE or NORMAL, taken from isUpdated.
				return title.isUpdated() ? TitleStatus.UPDATE : TitleStatus.NORMAL;
			}
		};
		loadTitle();
	}

	private void loadTitle() {
		RequestManager.getInstance().add(new ChallengeTitleRequest(getTitleNo(),
				new Response.Listener<ChallengeTitleResult>() {
					@Override
					public void onResponse(ChallengeTitleResult result) {
						onTitleLoaded(result.getTitleInfo());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Logger.error(volleyError);
						showCloseDialog();
					}
				}));
	}

	private void onTitleLoaded(ChallengeTitle title) {
		setTitleBase(title);
		// Clearing first means a reload through onConfirm discards every old row state, including
		// pages already loaded, and starts again from placeholders.
		episodeItems.clear();
		setupListView();
		// For example, 45 served episodes put emptyItem at rows 0 to 44. No request goes out here;
		// loading waits for onScroll to reach those rows.
		for (int index = 0; index < title.getTotalServiceEpisodeCount(); index++) {
			episodeItems.put(index, emptyItem);
		}
		adapter.setTitle(title);
		bindTitleInfo(title, episodeListView.getHeaderView());
		trackPage(title.getTitleName());
	}

	private void setupListView() {
		ViewStub listViewStub = (ViewStub) findViewById(R.id.list_stub);
		// Only the first call finds the stub, because inflating replaces it in the view hierarchy.
		// Later calls reuse the list that is already there.
		if (listViewStub != null) {
			listViewStub.inflate();
		}
		episodeListView = (TransparentHeaderListView) findViewById(R.id.episode_list_view);
		// Header and adapter are set only once. On later calls only the listeners below are
		// replaced.
		if (episodeListView.getHeaderView() == null) {
			episodeListView.setHeaderView(getLayoutInflater().inflate(R.layout.episode_list_header,
					episodeListView, false));
			episodeListView.setAdapter(adapter);
		}
		episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header; challenge titles have no rest notice row.
				if (position > 0 && adapter.getItemViewType(position - 1) == EpisodeListAdapter.EPISODE_ITEM_TYPE) {
					Intent intent = new Intent(ChallengeEpisodeListActivity.this, getViewerClass());
					intent.putExtra("titleNo", getTitleNo());
					// For example, a tap at list position 3 opens the episode at row 2.
					intent.putExtra("episodeNo", episodeItems.get(position - 1).getEpisodeNo());
					startActivity(intent);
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
				// List position p shows episode row p - 1, below the header.
				for (int index = 0; index < visibleItemCount; index++) {
					// Row -1 is the header. The map has no entry there, so get returns null and
					// the instanceof test skips it.
					int row = firstVisibleItem + index - 1;
					if (episodeItems.get(row) instanceof PreviewEpisode) {
						// Rounds down to the page start: row 47 gives 47 / 30 * 30 = 30. For
						// example, with rows 39 to 43 visible, row 39 requests page 30, which
						// marks rows 30 to 59 as loading, so rows 40 to 43 no longer match.
						loadEpisodePage(row / 30 * 30);
					}
				}
			}
		});
	}

	/**
	 * Marks the page's 30 rows as loading before the request goes out, so scrolling does not ask
	 * for the same page twice.
	 */
	final void loadEpisodePage(int offset) {
		for (int index = 0; index < 30; index++) {
			episodeItems.put(offset + index, loadingItem);
		}
		// Asks for 30 episodes starting at offset, and the callback is given the same offset.
		String apiUrl = ApiUrls.getUrl(R.id.api_challenge_episode_list, getTitleNo(), offset, 30);
		RequestManager.getInstance().add(new ApiRequest<EpisodeListResult>(apiUrl,
				EpisodeListResult.class, new ChallengeEpisodeListCallback(this, offset),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Logger.error(volleyError);
						showCloseDialog();
					}
				}));
	}

	@Override
	protected void bindTitleInfo(ChallengeTitle title, View view) {
		// The base class fills the header first, then the artist line is overwritten with the
		// writing author.
		super.bindTitleInfo(title, view);
		// No star score is kept for challenge titles.
		view.findViewById(R.id.rate_button).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.artist)).setText(title.getWritingAuthorName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both run on every resume, so the favorite state and the read marks are fetched again
		// each time the screen comes back to the foreground.
		requestFavoriteStatus(ApiUrls.getUrl(R.id.api_challenge_favorite_get, getTitleNo()));
		new ReadEpisodesTask(this).executeOnExecutor(ThreadPools.defaultExecutor());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.episode_list, menu);
		// The shared menu's download item is hidden, since challenge episodes have no download.
		menu.findItem(R.id.action_download).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_favorite) {
			if (NeoIdSessionHelper.isNeoIdLoggedIn()) {
				// The current favorite state picks the call: remove when the title is a favorite,
				// add otherwise.
				requestToggleFavorite(ApiUrls.getUrl(getFavorite() ? R.id.api_challenge_favorite_remove
						: R.id.api_challenge_favorite_add, getTitleNo()));
			} else {
				// Without a login session nothing is toggled. The login screen opens instead, and
				// the state is fetched again on the next onResume.
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfirm() {
		// Reloads the title, which clears and rebuilds every row.
		loadTitle();
	}

	@Override
	public EpisodeListAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public TitleType getTitleType() {
		return TitleType.CHALLENGE;
	}

	/**
	 * Does nothing, so no star score dialog appears for a challenge title.
	 */
	@Override
	protected void showStarScoreDialog() {
	}

	@Override
	protected Class<?> getViewerClass() {
		return ChallengeEpisodeViewerActivity.class;
	}

	@Override
	protected String getLogPrefix() {
		return "c";
	}

	@Override
	protected Class<?> getTitleActivityClass() {
		return ChallengeTitleInfoActivity.class;
	}
}
