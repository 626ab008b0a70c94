package com.naver.linewebtoon.title.challenge;

import android.view.View;

/**
 * The field named fragment holds the adapter. The click reaches the help page through the
 * adapter's fragment.
 */
class LeagueHeaderClickListener implements ItemClickListener {

	final ChallengeTitleAdapter fragment;

	LeagueHeaderClickListener(ChallengeTitleAdapter fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position, int id) {
		fragment.fragment.openHelpPage();
	}

}
