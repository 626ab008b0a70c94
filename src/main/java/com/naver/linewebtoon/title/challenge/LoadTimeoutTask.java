package com.naver.linewebtoon.title.challenge;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.util.concurrent.TimeUnit;

class LoadTimeoutTask implements Runnable {
	final ChallengeFragment fragment;

	LoadTimeoutTask(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// waits for both genre requests, then shows the pager or the retry view on the UI thread
		try {
			// On timeout, await returns false and the code carries on. ShowErrorRetryTask then
			// decides the outcome from whether genres is set.
			if (!fragment.loadLatch.await(30, TimeUnit.SECONDS)) {
				Logger.warn("timeout");
			}
		} catch (InterruptedException e) {
			Logger.error(e);
		}
		// A detached fragment has no activity to post to.
		if (fragment.isAdded()) {
			fragment.getActivity().runOnUiThread(new ShowErrorRetryTask(this));
		}
	}
}
