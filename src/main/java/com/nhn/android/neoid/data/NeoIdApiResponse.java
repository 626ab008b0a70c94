/*
 * Wraps the result of one API call (request URL, raw body, error code and parsed data map).
 * Building it also updates the access token stored through NeoIdPreferenceManager. Both
 * constructors first run clearToken, which wipes the token after a revoke call or a 920 "no
 * authority" code. The parsing constructor then runs saveToken, which stores the token for
 * login-type calls.
 */
package com.nhn.android.neoid.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.NeoIdSdkManager;

import java.util.HashMap;
import java.util.Map;

public class NeoIdApiResponse {
	private Map<String, String> responseMap = new HashMap<String, String>();

	private String url;
	private String content;
	private NeoIdErrorCode errorCode;
	private String errorDescription;/* message */

	/**
	 * Used when there is no parsed body: responseMap stays the empty map, and the token can only
	 * be cleared, never saved.
	 */
	public NeoIdApiResponse(NeoIdApiType type, String requestUrl, String content, NeoIdErrorCode error) {
		this.url = requestUrl;
		this.content = content;
		this.errorCode = error;
		this.errorDescription = error.getDescription();
		clearToken(type);

	}

	public NeoIdApiResponse(NeoIdApiType type, String requestUrl, String content, String msg, String errcd, Map<String, String> responseDataMap) {
		this.url = requestUrl;
		this.content = content;
		// A null or empty errcd maps to NONE, so a body without rtn_cd counts as success.
		this.errorCode = NeoIdErrorCode.fromCode(errcd);
		this.errorDescription = msg;
		this.responseMap = responseDataMap;

		if (NeoIdDefine.DEBUG) {
			// errorCode logs as its numeric code, because NeoIdErrorCode.toString returns the
			// code.
			Log.d("NeoIdSDK|NeoIdApiResponse", "errorCode:" + errorCode);
			Log.d("NeoIdSDK|NeoIdApiResponse", "mErrorDescription:" + errorDescription);
		}
		// Clear Token
		clearToken(type);

		// Save Token Info.
		saveToken(type, responseMap);
	}

	@Override
	public String toString() {
		return "content:" + content;
	}

	private void clearToken(NeoIdApiType apiType) {
		Context mContext = NeoIdSdkManager.getAppContext();
		NeoIdPreferenceManager prefs = new NeoIdPreferenceManager(mContext);
		if (NeoIdApiType.REVOKE_TOKEN.equals(apiType) || NeoIdErrorCode.SERVER_ERROR_UNAUTHORIZED.equals(errorCode)) {
			prefs.setAccessToken("");
			if (NeoIdDefine.DEBUG) {
				Log.d("NeoIdSDK|NeoIdApiResponse", "token deleted, " + NeoIdSdkManager.getTokenState());
			}
		}
	}

	private void saveToken(NeoIdApiType apiType, Map<String, String> map) {
		// Runs for these three types whatever the errorCode. The token is read from access_token,
		// or from token when that key is missing or empty.
		if (apiType.equals(NeoIdApiType.TOKEN_LOGIN) || apiType.equals(NeoIdApiType.CALL_FINISH_URL) || apiType.equals(NeoIdApiType.ID_LOGIN)) {
			String token = map.get("access_token");
			if (TextUtils.isEmpty(token)) {
				token = map.get("token");
			}
			String tokenType = map.get("token_type");

			Context mContext = NeoIdSdkManager.getAppContext();
			NeoIdPreferenceManager prefs = new NeoIdPreferenceManager(mContext);
			prefs.setAccessToken(token);
			prefs.setTokenType(tokenType);
		}
	}

	public NeoIdErrorCode getErrorCode() {
		return errorCode;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getResponseMap() {
		return responseMap;
	}
}
