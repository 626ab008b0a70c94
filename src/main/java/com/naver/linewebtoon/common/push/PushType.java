/*
 * Push categories, each with a code used as its notification id. parse maps names to constants
 * case-sensitively.
 */
package com.naver.linewebtoon.common.push;

public enum PushType {
	NEW_TITLE(9999),
	UPDATE(9998),
	EVENT(9997),
	CHALLENGE_UPDATE(9996),
	UNSUPPORT(9000);

	private final int code;

	PushType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static PushType parse(String pushType) {
		PushType type;
		try {
			type = PushType.valueOf(pushType);
		} catch (Exception e) {
			type = UNSUPPORT;
		}
		return type;
	}
}
