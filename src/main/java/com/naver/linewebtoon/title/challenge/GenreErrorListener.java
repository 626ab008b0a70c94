/*
 * Handles a failed genre-list request by counting down the load latch only; challengeGenres keeps
 * its earlier value.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GenreErrorListener implements Response.ErrorListener {
	final ChallengeFragment fragment;

	GenreErrorListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.loadLatch.countDown();
	}
}
