package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.challenge.model.GenreTabResultWrapper;

/**
 * Loads the challenge genre tabs into GenreTabResultWrapper; the success and error listeners go to
 * ApiRequest unchanged.
 */
public class ChallengeGenreTabsRequest extends ApiRequest<GenreTabResultWrapper> {

	public ChallengeGenreTabsRequest(Response.Listener<GenreTabResultWrapper> listener, Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_genre_tabs), GenreTabResultWrapper.class, listener, errorListener);
	}
}
