/*
 * Handles tab selection in the genre pager by sending a click statistic for the chosen genre and
 * recoloring the tab indicator. Scroll callbacks do nothing.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v4.view.ViewPager;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.title.genre.model.Genre;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ChallengeFragment fragment;

	PageChangeListener(ChallengeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.genres != null) {
			Genre genre = fragment.genres.get(position);
			// Example: a code of " Drama " is trimmed and lowercased, so it is sent as
			// "cle.drama".
			NClickStats.getInstance().send(
					"cle." + genre.getCode().trim().toLowerCase());
		}
		fragment.tabIndicator.updateTabColors(position);
	}
}
