/*
 * Lists the API calls the SDK makes. Each constant's int code picks its endpoint URL from
 * NeoIdDefine in getUrl, and NeoIdApiResponse uses the type to decide whether to clear or save the
 * token.
 */
package com.nhn.android.neoid.data;

public enum NeoIdApiType {

	TOKEN_LOGIN(0),

	GET_PROFILE(1),

	CHECK_TOKEN(2),

	REVOKE_TOKEN(3),

	ID_LOGIN(4),
	
	CALL_FINISH_URL(5);

	int code;

	NeoIdApiType(int code) {
		this.code = code;
	}

	public String getUrl() {
		String url = "";
		switch (this.code) {
		case 0:
			url = NeoIdDefine.tokenLoginUrl;
			break;
		case 1:
			url = NeoIdDefine.getProfileUrl;
			break;
		case 2:
			url = NeoIdDefine.checkTokenUrl;
			break;
		case 3:
			url = NeoIdDefine.revokeTokenUrl;
			break;
		case 4:
			url = NeoIdDefine.idLoginUrl;
			break;
		}
		return url;
	}

}
