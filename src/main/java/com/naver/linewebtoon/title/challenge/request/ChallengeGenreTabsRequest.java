package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.challenge.model.GenreTabResult;

/**
 * Loads the challenge genre tabs into GenreTabResult.ResultWrapper; the success and error listeners go to
 * ApiRequest unchanged.
 */
public class ChallengeGenreTabsRequest extends ApiRequest<GenreTabResult.ResultWrapper> {

	public ChallengeGenreTabsRequest(Response.Listener<GenreTabResult.ResultWrapper> listener, Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_genre_tabs), GenreTabResult.ResultWrapper.class, listener, errorListener);
	}
}
