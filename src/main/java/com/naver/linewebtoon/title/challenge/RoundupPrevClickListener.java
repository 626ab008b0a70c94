/*
 * Moves the roundup pager back by one screen of three titles, never before the first: from item 2
 * it goes to max(-1, 0) = 0.
 */
package com.naver.linewebtoon.title.challenge;

import android.view.View;

class RoundupPrevClickListener implements View.OnClickListener {

	final RoundupViewHolder holder;

	RoundupPrevClickListener(RoundupViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.viewPager.setCurrentItem(Math.max(holder.viewPager.getCurrentItem() - 3, 0), true);
	}

}
