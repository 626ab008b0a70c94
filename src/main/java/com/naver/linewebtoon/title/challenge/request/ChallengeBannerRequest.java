/*
 * Fetches the challenge banner data from the URL that ApiUrls maps to api_challenge_banner, and
 * delivers the parsed ChallengeBannerResult to the listener. No error listener is passed to
 * ApiRequest.
 */
package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.challenge.model.ChallengeBannerResult;

public class ChallengeBannerRequest extends ApiRequest<ChallengeBannerResult> {

	public ChallengeBannerRequest(Response.Listener<ChallengeBannerResult> listener) {
		super(ApiUrls.getUrl(R.id.api_challenge_banner), ChallengeBannerResult.class, listener);
	}
}
