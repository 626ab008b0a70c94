/*
 * Binder holding the DownloaderService so a bound caller can get it through getService.
 */
package com.naver.linewebtoon.download;

import android.os.Binder;

public class DownloaderBinder extends Binder {
	
	final DownloaderService service;
	public DownloaderBinder(DownloaderService service) {
		this.service = service;
	}

	DownloaderService getService() {
		return service;
	}
}
