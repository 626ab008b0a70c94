/*
 * Scales every startScroll duration by durationScale before passing it to Scroller; the default
 * scale of 1 keeps durations unchanged.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll duration is multiplied by a configurable scale.
 */
public class PagerScroller extends Scroller {
	private double durationScale = 1d;

	final SmoothScrollViewPager pager;

	public PagerScroller(SmoothScrollViewPager pager, Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.pager = pager;
	}

	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The cast truncates: 250 ms at scale 2.0 becomes 500, while 3 ms at 0.3 becomes 0.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}

}
