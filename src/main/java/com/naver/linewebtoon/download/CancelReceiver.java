/*
 * Receives the cancel broadcast and passes its title number to the downloader service's cancelJob.
 */
package com.naver.linewebtoon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver {
	
	final DownloaderService service;
	CancelReceiver(DownloaderService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.naver.linewebtoon.ACTION_CANCEL".equals(intent.getAction())) {
			int titleNo = intent.getIntExtra("titleNo", 0);
			// A missing extra yields 0, so only positive title numbers are cancelled.
			if (titleNo > 0) {
				service.cancelJob(titleNo);
			}
		}
	}

}
