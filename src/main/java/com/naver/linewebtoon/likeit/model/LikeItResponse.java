/*
 * Carries the single LikeIt result of a like or unlike call, readable and settable.
 */
package com.naver.linewebtoon.likeit.model;

/**
 * Body of a like or unlike call: {"result": {...}}, with no envelope around it.
 */
public class LikeItResponse {

	private LikeIt result;

	public LikeIt getResult() {
		return result;
	}

	public void setResult(LikeIt result) {
		this.result = result;
	}
}
