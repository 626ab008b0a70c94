/*
 * Volley request that reports a challenge episode: the URL is filled with the title and episode
 * numbers, and the response is kept as a plain String.
 */
package com.naver.linewebtoon.episode.report;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;

public class ChallengeReportRequest extends ApiRequest<String> {
	public ChallengeReportRequest(final int titleNo,
			final int episodeNo, final Response.Listener listener, Response.ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_challenge_report, titleNo, episodeNo), String.class,
				listener, errorListener);

	}

}
