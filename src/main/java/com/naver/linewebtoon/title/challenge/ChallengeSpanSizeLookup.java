/*
 * Sizes rows for the three-column grid: header, banner and roundup rows (view types 0, 1, 3) span
 * all three columns, while each title takes one, so titles sit three to a row.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v7.widget.GridLayoutManager;

class ChallengeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ChallengeTitlesFragment fragment;

	ChallengeSpanSizeLookup(ChallengeTitlesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getSpanSize(int position) {
		switch (fragment.adapter.getItemViewType(position)) {
			case 0:
			case 1:
			case 3:
				return 3;
			default:
				return 1;
		}
	}
}
