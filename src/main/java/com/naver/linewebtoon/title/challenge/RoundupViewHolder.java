/*
 * Holds the roundup row: a pager of ranked titles, prev and next buttons, and a heading. Both
 * buttons jump by three pages, and next also needs the pager adapter for the item count. The
 * adapter finds the same buttons by id and hides them at the ends.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.navee.linewebtoon.R;

public class RoundupViewHolder extends RecyclerView.ViewHolder {

	ViewPager viewPager;
	View prevButton;
	View nextButton;
	TextView titleView;

	public RoundupViewHolder(View itemView, RankPagerAdapter pagerAdapter) {
		super(itemView);
		viewPager = (ViewPager) itemView.findViewById(R.id.recommend_list);
		viewPager.setAdapter(pagerAdapter);
		prevButton = itemView.findViewById(R.id.recommend_prev);
		prevButton.setOnClickListener(new RoundupPrevClickListener(this));
		nextButton = itemView.findViewById(R.id.recommend_next);
		nextButton.setOnClickListener(new RoundupNextClickListener(this, pagerAdapter));
		titleView = (TextView) itemView.findViewById(R.id.roundup_title);
	}

}
