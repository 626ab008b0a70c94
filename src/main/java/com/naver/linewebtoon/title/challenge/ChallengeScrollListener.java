/*
 * Loads the next page of titles when the list is scrolled down to its last row. It skips upward
 * scrolls and any scroll while a page request is already in flight.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v7.widget.RecyclerView;

class ChallengeScrollListener extends RecyclerView.OnScrollListener {

	final ChallengeTitlesFragment fragment;

	ChallengeScrollListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (dy <= 0) { // scroll up
			return;
		}
		if (fragment.isLoading) {
			return;
		}

		// reached the last item: load the next page
		final int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
		// Index of the last row: for a 23-row list it is 22, and an empty list gives 0.
		final int totalItemCount = Math.max(0, fragment.adapter.getItemCount() - 1);
		if (lastVisibleItem >= totalItemCount) {
			// The next page starts after the titles already held, e.g. at index 20 after one page
			// of 20.
			int startIndex = Math.max(0, fragment.adapter.titles.size());
			fragment.requestTitleList(startIndex);
		}
	}
}
