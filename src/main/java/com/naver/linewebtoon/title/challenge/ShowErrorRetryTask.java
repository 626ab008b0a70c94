/*
 * Runs on the UI thread after the load waiter ends, whether both requests counted down, the wait
 * timed out or it was interrupted. It then either builds the genre pager or shows the retry view.
 */
package com.naver.linewebtoon.title.challenge;

import android.view.View;
import android.view.ViewStub;

import com.navee.linewebtoon.R;

class ShowErrorRetryTask implements Runnable {
	final LoadTimeoutTask loadTask;

	ShowErrorRetryTask(LoadTimeoutTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void run() {
		if (!loadTask.fragment.isAdded()) {
			return;
		}
		// Null means the tab or the genre-name request failed or timed out.
		if (loadTask.fragment.genres == null || loadTask.fragment.challengeGenres == null) {
			// load error occurred
			if (loadTask.fragment.errorView == null) {
				// The error view is inflated from its stub only the first time; later failures
				// reuse it and make it visible again.
				ViewStub errorStub =
						(ViewStub)loadTask.fragment.getView().findViewById(R.id.error_retry);
				loadTask.fragment.errorView = errorStub.inflate();
			} else {
				loadTask.fragment.errorView.setVisibility(View.VISIBLE);
			}
			// A new retry listener is attached each time and replaces the earlier one, so it
			// always refers to this task's fragment.
			loadTask.fragment.errorView.findViewById(R.id.retry)
					.setOnClickListener(new RetryClickListener(this));
		} else {
			loadTask.fragment.setupViewPager();
		}
	}
}
