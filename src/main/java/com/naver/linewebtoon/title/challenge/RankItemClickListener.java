/*
 * Opens the episode list of a title tapped in the roundup pager. The position is fixed when the
 * page view is created and indexes the pager adapter's titles. The statistic sent carries no
 * position or title number, unlike the one sent from the main list.
 */
package com.naver.linewebtoon.title.challenge;

import android.content.Intent;
import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

class RankItemClickListener implements View.OnClickListener {

	final RankPagerAdapter adapter;

	final int position;

	RankItemClickListener(RankPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NClickStats.getInstance().send("cle.rlist");
		ChallengeTitle title = adapter.titles.get(position);
		Intent intent = ChallengeEpisodeListActivity.createIntent(adapter.context, title.getTitleNo());
		adapter.context.startActivity(intent);
	}

}
