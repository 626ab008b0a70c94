/*
 * Sort orders for the title list; the constant name is sent with each page request, and resId
 * holds a view id.
 */
package com.naver.linewebtoon.title.challenge;

import com.navee.linewebtoon.R;

public enum SortType {

	READ_COUNT(R.id.sort_by_views),
	UPDATE(R.id.sort_by_date),
	RATE(R.id.sort_by_starscore);

	final int resId;
	SortType(int resId) {
		this.resId = resId;
	}

}
