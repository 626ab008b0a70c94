/*
 * Stores the genre tabs from a successful response and counts down the load latch. A response
 * without a tab list still counts down but keeps the previous value, which is null on the first
 * load.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.naver.linewebtoon.title.challenge.model.GenreTabResult;

class GenreTabResultListener implements Response.Listener<GenreTabResult.ResultWrapper> {
	final ChallengeFragment fragment;

	GenreTabResultListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(GenreTabResult.ResultWrapper result) {
		if (result.getGenreTabList() != null) {
			fragment.genres = result.getGenreTabList().getGenreTabs();
		}
		fragment.loadLatch.countDown();
	}
}
