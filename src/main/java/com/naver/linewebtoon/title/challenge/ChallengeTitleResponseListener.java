/*
 * Receives one page of titles. It clears the fragment's loading flag before handing the result
 * over, so even a result the fragment ignores lets the next page be requested.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitleListResult;

class ChallengeTitleResponseListener implements Response.Listener<ChallengeTitleListResult> {

	final ChallengeTitlesFragment fragment;

	ChallengeTitleResponseListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ChallengeTitleListResult response) {
		fragment.isLoading = false;
		fragment.handleTitleListResult(response);
	}

}
