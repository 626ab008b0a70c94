/*
 * Handles a tap on retry by hiding the error view and calling loadData, which creates a new latch,
 * starts a new waiter and sends both requests again.
 */
package com.naver.linewebtoon.title.challenge;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ShowErrorRetryTask parent;

	RetryClickListener(ShowErrorRetryTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.loadTask.fragment.errorView.setVisibility(View.GONE);
		parent.loadTask.fragment.loadData();
	}
}
