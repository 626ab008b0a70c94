/*
 * Sends the favorites to remove in one POST call. addTitle sorts each title into a webtoon array
 * or a challenge array, and getParams turns both arrays into a single JSON form field when the
 * body is built. Titles therefore have to be added before the request is sent.
 */
package com.naver.linewebtoon.my.favorite;

import android.text.TextUtils;

import com.android.volley.Response.Listener;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.my.model.FavoriteTitle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRemoveRequest extends ApiRequest<Boolean> {

	private JSONArray webtoonTitleNos;

	private JSONArray challengeTitleNos;

	public FavoriteRemoveRequest(Listener<Boolean> listener) {
		super(Method.POST, ApiUrls.getUrl(R.id.api_favorite_total_remove), Boolean.class, listener, new FavoriteRemoveErrorListener());
		webtoonTitleNos = new JSONArray();
		challengeTitleNos = new JSONArray();
	}

	/**
	 * Only a type equal to CHALLENGE goes to the challenge array; any other value, null included,
	 * is treated as a webtoon, and repeated titles are not filtered.
	 */
	public void addTitle(FavoriteTitle title) {
		if (TextUtils.equals(title.getTitleType(), TitleType.CHALLENGE.name())) {
			challengeTitleNos.put(title.getTitleNo());
		} else {
			webtoonTitleNos.put(title.getTitleNo());
		}
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> postParams = new HashMap<String, String>();

		// Body example: titleNosJson={"webtoon":{"titleNos":[12,34]},"challenge":{"titleNos":[]}}.
		JSONObject titleNos = new JSONObject();
		JSONObject webtoonJson = new JSONObject();
		JSONObject challengeJson = new JSONObject();

		try {
			webtoonJson.put("titleNos", webtoonTitleNos);
			challengeJson.put("titleNos", challengeTitleNos);

			titleNos.put("webtoon", webtoonJson);
			titleNos.put("challenge", challengeJson);
		} catch (JSONException e) {
			Logger.error(e);
		}
		postParams.put("titleNosJson", titleNos.toString());
		return postParams;
	}

}
