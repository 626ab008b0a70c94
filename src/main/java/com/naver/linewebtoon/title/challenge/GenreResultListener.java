/*
 * Stores the challenge genre list from a successful response and counts down the load latch. A
 * response without a genre list still counts down but keeps the previous value, which is null on
 * the first load.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.naver.linewebtoon.title.genre.model.ChallengeGenreResult;

class GenreResultListener implements Response.Listener<ChallengeGenreResult> {
	final ChallengeFragment fragment;

	GenreResultListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ChallengeGenreResult result) {
		if (result.getGenreList() != null) {
			fragment.challengeGenres = result.getGenreList().getGenres();
		}
		fragment.loadLatch.countDown();
	}

}
