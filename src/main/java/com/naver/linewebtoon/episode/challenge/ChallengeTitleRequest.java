/*
 * Builds the Volley request for one challenge title's info: the URL comes from the
 * api_challenge_title_info entry filled with the title number, and the response is mapped to
 * ChallengeTitleResult.
 */
package com.naver.linewebtoon.episode.challenge;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.episode.challenge.model.ChallengeTitleResult;

public class ChallengeTitleRequest extends ApiRequest<ChallengeTitleResult> {

	public ChallengeTitleRequest(final int titleNo,
			final Response.Listener<ChallengeTitleResult> listener,
			Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_title_info, titleNo),
				ChallengeTitleResult.class, listener, errorListener);
	}

}
