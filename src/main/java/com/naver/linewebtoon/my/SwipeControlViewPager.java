/*
 * A ViewPager whose paging by touch can be turned off, either from a layout attribute or at
 * runtime.
 */
package com.naver.linewebtoon.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.naver.linewebtoon.StyleableAttrs;

public class SwipeControlViewPager extends ViewPager {

	private boolean swipeEnabled;

	/**
	 * When built from code, the flag keeps its default false, so swiping stays off until
	 * setSwipeEnabled(true) is called.
	 */
	public SwipeControlViewPager(Context cx) {
        super(cx);
    }

    public SwipeControlViewPager(Context cx, AttributeSet attrs) {
        super(cx, attrs);

        TypedArray styled = cx.obtainStyledAttributes(attrs, StyleableAttrs.SwipeControlViewPager);
        swipeEnabled = styled.getBoolean(0, true);
        styled.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled lets child views keep every touch and stops the pager
        // from scrolling.
        return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled ? super.onTouchEvent(event) : false;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

}
