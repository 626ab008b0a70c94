/*
 * Opens the episode list of a tapped title after sending a click statistic.
 */
package com.naver.linewebtoon.title.challenge;

import android.content.Intent;
import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

class ChallengeTitleClickListener implements ItemClickListener {

	final ChallengeTitlesFragment fragment;

	ChallengeTitleClickListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position, int viewType) {
		// The adapter position minus firstTitlePosition gives the index into titles; e.g. position
		// 3 is the first title when header, roundup and banner rows are present.
		ChallengeTitle title = fragment.adapter.titles.get(
				position - fragment.adapter.firstTitlePosition);
		// The statistic carries the 1-based adapter position, which counts the rows above the
		// titles, and the title number.
		NClickStats.getInstance().sendWithParams("cle.rlist",
				String.valueOf(position + 1),
				String.valueOf(title.getTitleNo()));

		Intent intent = ChallengeEpisodeListActivity.createIntent(fragment.getActivity(), title.getTitleNo());
		fragment.startActivity(intent);
	}

}
