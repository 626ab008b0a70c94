/*
 * Fetches one page of challenge titles into ChallengeTitleListResult. The URL is built from a
 * template filled with values.
 */
package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitleListResult;

public class ChallengeTitleListRequest extends ApiRequest<ChallengeTitleListResult> {
	/**
	 * genreCode, sortType, page and pageSize are passed to ApiUrls.getUrl in this order, so they
	 * fill the template in that order.
	 */
	public ChallengeTitleListRequest(String genreCode, String sortType, int page, int pageSize, Response.Listener<ChallengeTitleListResult> listener, Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_titles, genreCode, sortType, page, pageSize), ChallengeTitleListResult.class, listener, errorListener);
	}
}
