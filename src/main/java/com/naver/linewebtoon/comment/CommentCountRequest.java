/*
 * Builds a Volley GSON request for the comment count of one episode, parsed into
 * CommentCount.Response. The URL is fixed when the request is constructed, from the current
 * content language and title type. The only header sent is a Referer, supplied by the caller
 * through setReferer before the request is queued.
 */
package com.naver.linewebtoon.comment;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.clocksync.ServerTimeSync;
import com.naver.linewebtoon.comment.model.CommentCount;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.type.TitleType;
import com.network.gson.request.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class CommentCountRequest extends GsonRequest<CommentCount.Response> {
	/**
	 * Stays null until setReferer is called; getHeaders puts it into the map as is.
	 */
	private String referer;

	public CommentCountRequest(TitleType titleType, int titleNo, int episodeNo, Response.Listener<CommentCount.Response> listener) {
		super(buildUrl(titleType, titleNo, episodeNo), CommentCount.Response.class, listener);
	}

	public CommentCountRequest(TitleType titleType, int titleNo, int episodeNo, Response.Listener<CommentCount.Response> listener, Response.ErrorListener errorListener) {
		super(buildUrl(titleType, titleNo, episodeNo), CommentCount.Response.class, listener, errorListener);
	}

	/**
	 * Static because it runs inside the super() call, before any field exists; it reads the
	 * AppPreferences singleton, so AppPreferences.init must already have run. CHALLENGE maps to
	 * "c" and every other type maps to "w".
	 */
	private static String buildUrl(TitleType titleType, int titleNo, int episodeNo) {
		ContentLanguage language = AppPreferences.getInstance().getContentLanguage();

		String requestUrl = ApiUrls.getUrl(R.id.api_comment_count, language.getCode(), titleType == TitleType.CHALLENGE ? "c" : "w", titleNo, episodeNo);

		// If the server-time conversion throws, the unconverted URL is kept and only a warning is
		// logged.
		try {
			requestUrl = ServerTimeSync.convertUrl(requestUrl);
		} catch(Exception e) {
			Logger.warn(e);
		}

		return requestUrl;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A new map is built on each call without super.getHeaders(), so Referer is the only
		// header this request supplies.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Referer", referer);
		return headers;
	}

	@Override
	protected Response<CommentCount.Response> parseNetworkResponse(NetworkResponse response) {
		return super.parseNetworkResponse(response);
	}

}
