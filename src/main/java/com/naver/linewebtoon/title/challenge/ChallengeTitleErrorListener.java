/*
 * When a title list request fails, clears the fragment's loading flag so that scrolling to the end
 * can request the page again; nothing is shown or retried.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChallengeTitleErrorListener implements Response.ErrorListener {

	final ChallengeTitlesFragment fragment;

	ChallengeTitleErrorListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		fragment.isLoading = false;
	}

}
