/*
 * Sends a share statistics request to the API, with a listener that ignores the Boolean result.
 * The URL depends on the title type and on whether an episode number is given; the three-argument
 * constructor passes -1 to mean no episode.
 */
package com.naver.linewebtoon.share;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;

/**
 * 공유 통계를 수집하는 요청
 * 
 * 
 */
public class ShareLogRequest extends ApiRequest<Boolean> {

	public ShareLogRequest(TitleType titleType, int titleNo, int episodeNo,
			ShareTarget shareTarget) {
		super(buildShareLogUrl(titleType, titleNo, episodeNo,
				shareTarget.getLabel()), Boolean.class, new Response.Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
			}
		});
	}

	public ShareLogRequest(TitleType titleType, int titleNo, ShareTarget shareTarget) {
		this(titleType, titleNo, -1, shareTarget);
	}

	private static String buildShareLogUrl(TitleType titleType, int titleNo,
			int episodeNo, String label) {
		int apiId;
		// Challenge titles use their own log API id.
		if (titleType == TitleType.CHALLENGE) {
			apiId = R.id.api_share_challenge_log;
		}
		else {
			apiId = R.id.api_share_log;
		}
		// An episode number of 0 or more is appended as an extra query string, so 12 adds
		// "&episodeNo=12"; -1 or lower leaves it out.
		if (episodeNo > -1)
			return ApiUrls.getUrl(apiId, titleNo, label,
					"&episodeNo=" + episodeNo);
		else
			return ApiUrls.getUrl(apiId, titleNo, label);
	}

}
