/*
 * Sends header taps on the combined results to a pager page through the host activity's
 * SearchPageListener.
 */
package com.naver.linewebtoon.search;

class SearchTabListener implements OnHeaderClickListener {

	final SearchResultFragment fragment;

	SearchTabListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position, int viewType) {
		// header view types move to the matching tab page
		switch (viewType) {
			// The webtoon header opens page 1, and the challenge header opens page 2.
			case 0:
				((SearchPageListener) fragment.getActivity()).showPage(1);
				break;
			case 2:
				((SearchPageListener) fragment.getActivity()).showPage(2);
				break;
		}
	}
}
