/*
 * Binder handed to clients on bind, giving them direct access to the running service.
 */
package com.naver.linewebtoon;

import android.os.Binder;

public class LineWebtoonBinder extends Binder {
	final LineWebtoonService service;

	public LineWebtoonBinder(LineWebtoonService service) {
		this.service = service;
	}

	public LineWebtoonService getService() {
		return service;
	}
}
