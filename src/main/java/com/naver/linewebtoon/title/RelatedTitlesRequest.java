/*
 * Builds a request for the titles related to one title, parsed into RelatedTitle.ResultWrapper and
 * delivered to the listener. No error listener is passed here.
 */
package com.naver.linewebtoon.title;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.episode.list.model.RelatedTitle.ResultWrapper;

/**
 * 웹툰 작품의 관련 작품 목록을 가져오는 요청.
 */
public class RelatedTitlesRequest extends ApiRequest<ResultWrapper> {
	public RelatedTitlesRequest(int titleNo, Response.Listener<ResultWrapper> listener) {
		// The URL comes from the related-titles id plus the title number. The reply is parsed into
		// ResultWrapper for listener.
		super(ApiUrls.getUrl(R.id.api_related_titles, titleNo), ResultWrapper.class, listener);
	}
}
