/*
 * Takes the roundup reply and hands its titles to the fragment's adapter as ranking titles. It
 * keeps the fragment only to reach that adapter.
 */
package com.naver.linewebtoon.title.challenge;

import com.android.volley.Response;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitleListResult;

import java.util.ArrayList;

/**
 * Handles the roundup response that fills the ranking row. It never touches isLoading.
 */
class RoundupResponseListener implements Response.Listener<ChallengeTitleListResult> {

	final ChallengeTitlesFragment fragment;

	RoundupResponseListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ChallengeTitleListResult resultData) {
		// A null title list leaves ranking titles unset, so a restore reloads them. The copy is an
		// ArrayList because the adapter saves it to a Bundle.
		if (resultData.getTitleList() != null) {
			// The new ArrayList is a copy, so later changes to the reply's list do not reach the
			// adapter.
			fragment.adapter.setRankingTitles(
					new ArrayList<ChallengeTitle>(resultData.getTitleList().getTitles()));
		}
	}

}
