/*
 * Maps response codes and client-side failures to constants, each carrying a code string and a
 * short description. fromCode resolves an incoming code to a constant. toString returns the code
 * alone, so logging and string concatenation show values like "920" rather than the constant name.
 */
package com.nhn.android.neoid.data;

import android.text.TextUtils;

public enum NeoIdErrorCode {

	/**
	 * Every code string is distinct, so fromCode can match at most one constant by code, checking
	 * them in this declaration order.
	 */
	NONE("0", "success"), SERVER_ERROR_INVALID_USER("10", "invalid user"), SERVER_ERROR_CURRENT_ID("20", "current id"), SERVER_ERROR_INVALID_IDNO("30", "invalid id no"), SERVER_ERROR_CURRENT_IDNO("40", "current id no"), SERVER_ERROR_INVALID_PW("50", "invalid password"), SERVER_ERROR_CURRENT_PW("60", "current password"), SERVER_ERROR_OLD_PW(
			"70", "old password"), SERVER_ERROR_NO_MORE_DELETE("110", "no more delete"), SERVER_ERROR_EXIST_USER("120", "exist user"), SERVER_ERROR_INVALID_SERVICE_CD("210", "invalid service code"), SERVER_ERROR_INVALID_SNS_CODE("220", "invalid sns code"), SERVER_ERROR_INIT_SESSION("310",
			"init session error"), SERVER_ERROR_GET_SESSION("320", "get session error"), SERVER_ERROR_SET_SESSION("330", "set session error"), SERVER_ERROR_GET_AUTH_URL("410", "get auth url error"), SERVER_ERROR_GET_ACCESS_TOKEN("420", "get access token error"), SERVER_ERROR_GET_USER_INFO(
			"430", "get user info error"), SERVER_ERROR_SNS_SPECIFIED("440", "sns specified error"),
	SERVER_ERROR_BLOCK_IP("900", "blocked ip"), SERVER_ERROR_PARAMETER("910", "parameter error"), SERVER_ERROR_UNAUTHORIZED("920", "no authority"), SERVER_ERROR_INTERNAL("930", "internal error"),
	SERVER_ERROR_SERVER_ERROR("2000", "server_error"), SERVER_ERROR_TEMPORARILY_UNAVAILABLE("2001", "temporarily_unavailable"), ERROR_NO_CATAGORIZED("9999", "no_catagorized_error"), CLIENT_ERROR_PARSING_FAIL("3000", "parsing_fail"), CLIENT_ERROR_NO_CLIENTID("3001",
			"no_clientid"), CLIENT_ERROR_CONNECTION_ERROR("3002", "connection_error"), CLIENT_ERROR_CERTIFICATION_ERROR("3003", "certification_error"), CLIENT_USER_CANCEL("4000", "user_cancel");
	private String code;
	private String description;

	NeoIdErrorCode(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	// Matches by code or by constant name; an empty code means success
	public static NeoIdErrorCode fromCode(String errcd) {
		if (!TextUtils.isEmpty(errcd)) {
			for (NeoIdErrorCode errorCode : NeoIdErrorCode.values()) {
				// The comparison ignores case. "920", "server_error_unauthorized" and
				// "SERVER_ERROR_UNAUTHORIZED" all give SERVER_ERROR_UNAUTHORIZED, while an
				// unmatched value such as "abc" falls through to ERROR_NO_CATAGORIZED.
				if (errcd.equalsIgnoreCase(errorCode.code) || errcd.equalsIgnoreCase(errorCode.name())) {
					return errorCode;
				}
			}
			return ERROR_NO_CATAGORIZED;
		}
		// A null code also lands here, since TextUtils.isEmpty treats null as empty.
		return NeoIdErrorCode.NONE;
	}

	@Override
	public String toString() {
		return code;
	}

}
