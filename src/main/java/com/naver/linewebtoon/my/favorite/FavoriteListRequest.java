/*
 * Builds the request for the user's favorite titles: the URL comes from the api_favorite_list id,
 * and the response body is parsed into FavoriteTitle.ResultWrapper for the given listeners.
 */
package com.naver.linewebtoon.my.favorite;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.my.model.FavoriteTitle.ResultWrapper;

public class FavoriteListRequest extends ApiRequest<ResultWrapper> {

	public FavoriteListRequest(Listener<ResultWrapper> listener, ErrorListener errorListener) {
		super(ApiUrls.getUrl(R.id.api_favorite_list), ResultWrapper.class, listener, errorListener);
	}

}
