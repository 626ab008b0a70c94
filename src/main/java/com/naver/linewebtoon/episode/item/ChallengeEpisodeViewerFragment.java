/*
 * Vertical viewer for challenge titles: it gives the base fragment the challenge API ids, shows
 * the report button and hides the download menu item. Episode info uses a logged-in or an
 * anonymous API, depending on the NEO ID session. Likes are always sent with the "c" title type.
 * When the title loads, the category becomes "challenge_" plus the title name. A maintenance error
 * shows a single dialog that closes the activity, and related titles are never requested.
 */
package com.naver.linewebtoon.episode.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.MaintenanceException;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.title.model.Title;

public class ChallengeEpisodeViewerFragment extends VerticalViewerFragment {

	public static VerticalViewerFragment newInstance(int titleNo, int episodeNo,
			int imgSeq) {
		ChallengeEpisodeViewerFragment fragment = new ChallengeEpisodeViewerFragment();
		fragment.setArguments(createArguments(titleNo, episodeNo, imgSeq));
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.episode_viewer, menu);
		 menu.findItem(R.id.action_download).setVisible(false);
	}

	@Override
	protected TitleType getTitleType() {
		return TitleType.CHALLENGE;
	}

	/**
	 * The session is checked on each call rather than cached.
	 */
	@Override
	protected int getEpisodeInfoApiId() {
		return NeoIdSessionHelper.isNeoIdLoggedIn() ? R.id.api_challenge_episode_info_logined
				: R.id.api_challenge_episode_info_anonymous;
	}

	@Override
	protected int getTitleInfoApiId() {
		return R.id.api_challenge_title_info;
	}

	@Override
	protected int getAddFavoriteApiId() {
		return R.id.api_challenge_favorite_add;
	}

	@Override
	protected int getFavoriteGetApiId() {
		return R.id.api_challenge_favorite_get;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.challenge_episode_viewer_vertical,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.report_btn).setVisibility(View.VISIBLE);
	}

	@Override
	protected void handleRequestError(VolleyError error) {
		// Maintenance errors get the closing dialog; every other error takes the base fragment's
		// handling.
		if (error.getCause() instanceof MaintenanceException) {
			showNetworkError();
		} else {
			super.handleRequestError(error);
		}
	}

	/**
	 * Intentionally empty: no related titles are requested for challenge episodes.
	 */
	@Override
	protected void requestRelatedTitles() {

	}

	private void showNetworkError() {
		// Skips the dialog once the fragment is detached or the activity is finishing, and the
		// "CloseDialog" tag check keeps a second error from adding a second dialog.
		if (isAdded() && !getActivity().isFinishing()) {
			if (getChildFragmentManager().findFragmentByTag("CloseDialog") == null) {
				Logger.debug("CloseDialog");

				SimpleDialogFragment dialogFragment = SimpleDialogFragment
						.newInstance(getActivity(), 0,
								R.string.unavailable_challenge_title_alert);
				dialogFragment.setNegativeButtonText(0);
				dialogFragment.setDialogActionListener(new DialogActionListener() {
					@Override
					public void onPositiveClick() {
						getActivity().finish();
					}

					@Override
					public void onNegativeClick() {
					}
				});
				// commitAllowingStateLoss lets the dialog be added even when the error arrives
				// after state was saved.
				getChildFragmentManager().beginTransaction()
						.add(dialogFragment, "CloseDialog")
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void loadTitleTask() {
		loadTitleInfo();
	}

	@Override
	protected void onTitleLoaded(Title title) {
		String category = "challenge_" + title.getTitleName();

		// Set before the base handling runs, e.g. a title named "Foo" gives the category
		// "challenge_Foo".
		setCategory(category);
		super.onTitleLoaded(title);
	}

	@Override
	protected void likeEpisode(String titleType) {
		// The given type is replaced, so the activity's likeEpisode("w") call is passed on as "c"
		// for challenge episodes.
		super.likeEpisode("c");
	}

	@Override
	protected void unlikeEpisode(String titleType) {
		super.unlikeEpisode("c");
	}
}
