/*
 * Lists the My Webtoon tabs in pager order, each with its title string resource.
 */
package com.naver.linewebtoon.my;

import com.navee.linewebtoon.R;

public enum MyTab {
	Recents(R.string.my_recents), Favorites(R.string.my_favorite), Downloads(R.string.my_download);

    final int titleRes;

	MyTab(int titleRes) {
        this.titleRes = titleRes;
	}
}
