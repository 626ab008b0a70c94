/*
 * Fetches the challenge genre list from the URL that ApiUrls maps to api_challenge_genre_list, and
 * parses it into ChallengeGenreResult. Both the success and the error listener go to ApiRequest.
 */
package com.naver.linewebtoon.title.challenge.request;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.title.genre.model.ChallengeGenreResult;

public class ChallengeGenreListRequest extends ApiRequest<ChallengeGenreResult> {

	public ChallengeGenreListRequest(Response.Listener<ChallengeGenreResult> listener, Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_genre_list), ChallengeGenreResult.class, listener, errorListener);
	}
}
