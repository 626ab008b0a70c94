/*
 * A LoopViewPager whose page-scroll animation runs through a PagerScroller, so the scroll duration
 * can be scaled. Each constructor installs that scroller into ViewPager's private scroller field
 * by reflection, reusing ViewPager's static interpolator, and failures are only logged. A
 * setCurrentItem call without a smooth flag uses a setting on each instance instead of always
 * jumping.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.imbryk.viewPager.LoopViewPager;
import com.naver.linewebtoon.common.debug.log.Logger;

import java.lang.reflect.Field;

public class SmoothScrollViewPager extends LoopViewPager {

    private PagerScroller scroller = null;

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void initScroller() {
        try {
            // These are the names of ViewPager's private members; if a lookup fails it throws, the
            // exception is logged, and scroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // get(null) reads a static field, so no instance is needed.
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);

            scroller = new PagerScroller(this, getContext(), interpolator);
            // Replaces the pager's own scroller, so later scroll animations run through
            // PagerScroller.
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            Logger.warn(e);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    public SmoothScrollViewPager(Context context)
    {
        super(context);
        initScroller();
    }

    public SmoothScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }

    public void setScrollSpeed(double speed) {
        // The speed value is passed unchanged to the scroller installed by initScroller as its
        // duration scale.
        scroller.setDurationScale(speed);
    }

    private boolean smoothScrollEnabled;

    /**
     * When enabled, setCurrentItem(int) scrolls to the page instead of jumping there.
     */
    public void setSmoothScrollEnabled(boolean enabled) {
        this.smoothScrollEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // smoothScrollEnabled starts false, so a plain setCurrentItem jumps until smooth scrolling
        // is turned on.
        setCurrentItem(item, smoothScrollEnabled);
    }


}
