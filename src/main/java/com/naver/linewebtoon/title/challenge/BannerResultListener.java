/*
 * Receives the challenge banner response and hands it straight to ChallengeFragment.showBanner,
 * which stores it and refreshes the pager if one exists.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.naver.linewebtoon.title.challenge.model.ChallengeBannerResult;

class BannerResultListener implements Response.Listener<ChallengeBannerResult> {
	final ChallengeFragment fragment;

	BannerResultListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ChallengeBannerResult result) {
		fragment.showBanner(result);
	}
}
