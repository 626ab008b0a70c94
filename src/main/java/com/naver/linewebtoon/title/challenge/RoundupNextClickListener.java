/*
 * Moves the roundup pager forward by one screen of three titles, stopping where the last three
 * fill it: with 10 titles, from item 6 it goes to min(9, 7) = 7.
 */
package com.naver.linewebtoon.title.challenge;

import android.view.View;

class RoundupNextClickListener implements View.OnClickListener {

	final RoundupViewHolder holder;

	final RankPagerAdapter adapter;

	RoundupNextClickListener(RoundupViewHolder holder, RankPagerAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int itemCount = adapter.getCount();
		holder.viewPager.setCurrentItem(Math.min(holder.viewPager.getCurrentItem() + 3,
				itemCount - 3), true);
	}

}
