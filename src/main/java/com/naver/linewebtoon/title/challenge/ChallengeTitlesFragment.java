/*
 * Shows one genre's challenge titles in a three-column grid and pages them in from the server.
 * newInstance puts the genre, banner, genre list and sort into the arguments. onCreateView builds
 * the grid, adapter and scroll listener. onActivityCreated then either restores saved lists into
 * the adapter or requests the first page, plus the roundup for the ALL genre. Each page request
 * sets isLoading, which the response and error listeners clear, and results pass through
 * handleTitleListResult into the adapter. onSaveInstanceState writes the keys the restore path
 * reads.
 */
package com.naver.linewebtoon.title.challenge;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.model.ChallengeGenre;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.setting.SettingWebViewActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeBanner;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitleListResult;
import com.naver.linewebtoon.title.challenge.request.ChallengeRoundupRequest;
import com.naver.linewebtoon.title.challenge.request.ChallengeTitleListRequest;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.ArrayList;
import java.util.List;

public class ChallengeTitlesFragment extends BaseFragment {

	/**
	 * Number of titles requested per page.
	 */
	private static int pageSize = 20;

	private SortType sortType = SortType.READ_COUNT;

    ChallengeTitleAdapter adapter;
	private String genre;
	private View emptyView;
	GridLayoutManager layoutManager;
    private RecyclerView recyclerView;

	/**
	 * Created with the fragment and read by the adapter when it builds title and banner holders.
	 */
	ItemClickListener itemClickListener = new ChallengeTitleClickListener(this);
	ItemClickListener bannerClickListener = new ChallengeBannerClickListener(this);

	/**
	 * True from sending a page request until its response or error arrives; while set, scrolling
	 * requests no further pages.
	 */
	boolean isLoading;

	public static ChallengeTitlesFragment newInstance(String genre,
													  ChallengeBanner banner,
													  ArrayList<? extends Genre> genreList,
													  SortType sortType) {
		ChallengeTitlesFragment fragment = new ChallengeTitlesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("genre", genre);
		bundle.putParcelable("banner", banner);
		bundle.putParcelableArrayList("genreList", genreList);
		// Stored by enum name and read back with SortType.valueOf in onCreate.
		bundle.putString("sort", sortType.name());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String sortTypeName;
		// Saved state takes precedence over the arguments, so a sort chosen after creation
		// survives recreation.
		if (savedInstanceState == null) {
			sortTypeName = getArguments().getString("sort");
		} else {
			sortTypeName = savedInstanceState.getString("sort");
		}

		if (sortTypeName != null) {
			sortType = SortType.valueOf(sortTypeName);
		}

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.challenge_titles, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.title_list);
		recyclerView.setHasFixedSize(true);
		// Three columns; ChallengeSpanSizeLookup makes the non-title rows span all of them.
		layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(new ChallengeSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);

		adapter = new ChallengeTitleAdapter(this, getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new ChallengeScrollListener(this));
		emptyView = view.findViewById(R.id.empty);
		return view;
	}

	final void updateEmptyView() {
		// The empty view shows whenever there is no title, even when a banner or header row is
		// held.
		if (adapter.titles == null || adapter.titles.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) { // 화면회전, Activity 회복
			genre = savedInstanceState.getString("genre");
			ArrayList<ChallengeGenre> genreList = savedInstanceState.getParcelableArrayList("genreList");
			ChallengeBanner bannerInfo = savedInstanceState.getParcelable("banner");
			ArrayList<ChallengeTitle> titleList = savedInstanceState.getParcelableArrayList("titleList");
			ArrayList<ChallengeTitle> rankingTitleList = savedInstanceState.getParcelableArrayList(
					"rankingTitleList");
			// Keys missing from the saved state come back as null; setData skips null titles and
			// genres and stores a null banner or ranking list as is.
			adapter.setData(bannerInfo, rankingTitleList, titleList, genreList);

			// Reloading starts at index 0, which clears the restored titles first, so restored and
			// freshly loaded pages never mix.
			if (shouldLoadInitial()) {
				loadInitialTitles();
			}
		} else { // 최초 시작
			Bundle bundle = getArguments();
			genre = bundle.getString("genre");
			ArrayList<? extends Genre> genreList = bundle.getParcelableArrayList("genreList");
			adapter.setGenres(genreList);
			// A null banner in the arguments is ignored by setBanner.
			adapter.setBanner((ChallengeBanner) bundle.getParcelable("banner"));
			loadInitialTitles();
		}
	}

	private void loadInitialTitles() {
		requestTitleList(0);
		// Only the ALL genre shows the roundup row, so only it requests the ranking list; its
		// listener gets this fragment.
		if (TextUtils.equals("ALL", genre)) {
			ChallengeRoundupRequest roundupRequest = new ChallengeRoundupRequest(new
					RoundupResponseListener(this));
			RequestManager.getInstance().add(roundupRequest);
		}
	}

	private boolean shouldLoadInitial() {
		// True when no titles were restored, or when the ALL genre lacks its ranking list; in
		// either case the initial requests are sent again.
		return adapter.titles == null || adapter.titles.isEmpty() ||
				(TextUtils.equals("ALL", genre) && adapter.rankingTitles == null);
	}

	void requestTitleList(int startIndex) {
		Logger.debug("challengeList request. genre : %s, startIndex : %d", genre, startIndex);
		// A first-page request empties the list so that the new page is not appended to old
		// titles.
		if(startIndex == 0)
			adapter.clearTitles();
		ChallengeTitleListRequest request = new ChallengeTitleListRequest(
				genre,
				sortType.name(),
				startIndex,
				pageSize,
				new ChallengeTitleResponseListener(this),
				new ChallengeTitleErrorListener(this)
		);
		// Tagged with this page, so a sort change can drop the page's requests still loading.
		request.setTag(this);
		RequestManager.getInstance().add(request);
		// Set after queueing; the response and error listeners reset it.
		isLoading = true;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		Logger.verbose("lifecycle : onSaveInstanceState");
        outState.putString("genre", genre);
        outState.putString("sort", sortType.name());
        if (adapter != null) {
			// Empty title lists are not saved, so the restore path gets null titles and reloads.
			if (adapter.titles != null && !adapter.titles.isEmpty()) {
				outState.putParcelableArrayList("titleList", adapter.titles);
			}
			if (adapter.banner != null) {
				outState.putParcelable("banner", adapter.banner);
			}
			if (adapter.rankingTitles != null) {
				outState.putParcelableArrayList("rankingTitleList", adapter.rankingTitles);
			}
			if (adapter.genres != null) {
				// Copied into an ArrayList because a Bundle stores parcelable lists only as
				// ArrayList.
				ArrayList<? extends Genre> genreList = new ArrayList<>(adapter.genres);
				outState.putParcelableArrayList("genreList", genreList);
			}
        }
    }

	public void setBanner(ChallengeBanner banner) {
		// Ignored until onCreateView has made the adapter.
		if (adapter != null) {
			adapter.setBanner(banner);
		}
	}

	/**
	 * Only a different sort clears the list and reloads from index 0. A page of the old sort still
	 * loading is cancelled, so it neither joins the new list nor clears isLoading.
	 */
	public void setSortType(SortType sortType) {
		if (this.sortType != sortType) {
			this.sortType = sortType;
			RequestManager.getInstance().cancelAll(this);
			requestTitleList(0);
		}
	}

	void handleTitleListResult(ChallengeTitleListResult result) {
		// Ignores null results, a missing title list, and results arriving after the fragment was
		// detached; isLoading was already cleared by the listener.
		if (result != null
				&& result.getTitleList() != null
				&& isAdded()) {
			List<ChallengeTitle> titleList = result.getTitleList().getTitles();
			adapter.appendTitles(titleList);
			updateEmptyView();
		}
	}

	/**
	 * The genre code ALL selects the layout with header and roundup rows.
	 */
	final boolean isAllGenre() {
		return TextUtils.equals("ALL", genre);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter field is left alone here and replaced when the view is created again.
		recyclerView = null;
		layoutManager = null;
	}

	final void openHelpPage() {
		NClickStats.getInstance().send("cle.more");
		// The help page address depends on the current content language.
		String url = ApiUrls.getUrl(R.id.urls_help_challenge,
				AppPreferences.getInstance().getContentLanguage().name(),
				true);
		startActivity(SettingWebViewActivity.createIntent(getActivity(), url));
	}

}
