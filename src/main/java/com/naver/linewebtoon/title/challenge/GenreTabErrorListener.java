/*
 * Handles a failed genre-tab request by counting down the load latch only; genres keeps its
 * earlier value.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GenreTabErrorListener implements Response.ErrorListener {
	final ChallengeFragment fragment;

	GenreTabErrorListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.loadLatch.countDown();
	}
}
