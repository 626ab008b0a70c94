/*
 * Opens the episode list for a tapped search result and logs the click. The row's view type
 * chooses the webtoon or the challenge screen, and the title is read through the fragment's
 * adapter.
 */
package com.naver.linewebtoon.search;

import android.content.Intent;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.model.TitleBase;

class SearchResultClickListener implements OnTitleClickListener {

	final SearchResultFragment fragment;

	/**
	 * Creates a new listener for the specified parent fragment.
	 *
	 * @param fragment a non-null reference to the parent fragment
	 */
	SearchResultClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position, int viewType) {
		SearchResultAdapter adapter = (SearchResultAdapter) fragment.adapter;
		// Header types 0 and 2 are not handled here and are ignored.
		switch (viewType) {
			// webtoon item
			case 1:
				// Converts the adapter position to a list index, skipping the leading header.
				final TitleBase title = adapter.webtoons.get(adapter.webtoonIndex(position));
				final Intent intent = EpisodeListActivity.createIntent(fragment.getActivity(), title.getTitleNo());
				fragment.startActivity(intent);
				// Stats get the one-based row position, headers included, and the title number.
				NClickStats.getInstance().sendWithParams("sti.result", String.valueOf(position + 1), String.valueOf(title.getTitleNo()));
				break;
			// challenge item
			case 3:
				// challengeIndex skips the webtoon rows and both headers.
				ChallengeTitle item = adapter.challenges.get(adapter.challengeIndex(position));
				final Intent challengeIntent = ChallengeEpisodeListActivity.createIntent(fragment.getActivity(),
						item.getTitleNo());
				fragment.startActivity(challengeIntent);
				NClickStats.getInstance().sendWithParams("sti.result", String.valueOf(position + 1),
						String.valueOf(item.getTitleNo()));
				break;
		}
	}
}
