package com.naver.linewebtoon.title.challenge;

import android.view.View;

/**
 * The click reaches the help page through the adapter's fragment.
 */
class LeagueHeaderClickListener implements ItemClickListener {

	final ChallengeTitleAdapter adapter;

	LeagueHeaderClickListener(ChallengeTitleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(View view, int position, int viewType) {
		adapter.fragment.openHelpPage();
	}

}
