/*
 * A delayed task that shows the activity's action bar if it is hidden, and does nothing once the
 * fragment is no longer added.
 */
package com.naver.linewebtoon.title.challenge;

import android.app.ActionBar;

class ShowActionBarTask implements Runnable {
	final ChallengeFragment fragment;

	ShowActionBarTask(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			ActionBar actionBar = fragment.getActivity().getActionBar();
			if (!actionBar.isShowing()) {
				actionBar.show();
			}
		}
	}
}
