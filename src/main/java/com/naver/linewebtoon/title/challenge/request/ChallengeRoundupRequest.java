/*
 * Fetches the challenge roundup from the api_challenge_roundup URL and parses it into
 * ChallengeTitleListResult, the same type as the title list. Only a success listener is given.
 */
package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitleListResult;

public class ChallengeRoundupRequest extends ApiRequest<ChallengeTitleListResult> {

	public ChallengeRoundupRequest(Response.Listener<ChallengeTitleListResult> listener) {
		super(ApiUrls.getUrl(R.id.api_challenge_roundup), ChallengeTitleListResult.class, listener);
	}
}
