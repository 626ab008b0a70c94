/*
 * Extends PagerSlidingTabStrip so the tab for the selected page takes a selected text color while
 * the other tabs keep the strip's text color. It registers its own page-change listener with the
 * strip and forwards every event to a listener the caller sets, so highlighting runs on page
 * selection without replacing the caller's listener. applyTabStates reapplies tab enabling,
 * vertical padding and the highlight whenever data or those settings change. An optional expand
 * mode turns on the strip's own expansion when the tabs are narrower than the strip.
 * updateTabColors is a separate path that colors tabs white or dark and tints the indicator from a
 * genre list.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.StyleableAttrs;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.List;

public class PagerTabIndicator extends PagerSlidingTabStrip {


    /**
     * 0 means unset, and highlightTab then gives every tab the default color.
     */
    private int selectedTextColor;
    private List<Genre> genres;

    public PagerTabIndicator(Context context) {
        this(context, null);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PagerTabIndicator);
        selectedTextColor = a.getColor(0, 0);
        a.recycle();
    }


    public void highlightTab(int position) {
        // The strip's first child holds the tab views; each is cast to TextView, so every tab must
        // be a text tab.
        ViewGroup vg = (ViewGroup)getChildAt(0);

        int size = vg.getChildCount();
        int defaultTextColor = getTextColor();
        for (int i=0; i<size; i++) {
            View child = vg.getChildAt(i);
            // E.g. with position 2 and five tabs, tab 2 gets selectedTextColor and tabs 0, 1, 3
            // and 4 get getTextColor().
            if (i == position && selectedTextColor != 0) {
                ((TextView)child).setTextColor(selectedTextColor);
            }
            else {
                ((TextView)child).setTextColor(defaultTextColor);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The caller's listener is stored and the internal one is registered instead, so
        // onPageSelected can highlight before forwarding.
        this.userPageListener = listener;

        super.setOnPageChangeListener(this.pageChangeListener);
    }

    private ViewPager viewPager;

    /**
     * After super.notifyDataSetChanged(), re-applies the highlight to the pager's current item
     * once setViewPager has been called.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Tab views produced by the base class get the enabled state, padding and highlight
        // applied again.
        applyTabStates();
    }

    /**
     * The pager is stored before calling super, so it is already set for any notifyDataSetChanged
     * call made during super.setViewPager.
     */
    @Override
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        super.setViewPager(pager);
    }

    /**
     * Registered with the base class by setOnPageChangeListener; each event is passed on to
     * userPageListener when one is set.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (userPageListener != null) {
                userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tab is highlighted before the caller hears of the selection.
            highlightTab(position);

            if (userPageListener != null) {
                userPageListener.onPageSelected(position);
            }
        }
    };
    /**
     * Set only through setOnPageChangeListener; while it is null, events stop at this class.
     */
    ViewPager.OnPageChangeListener userPageListener;

    private int lastPosition = 0;
    private int currentPosition = 0;

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }
    
    /**
     * Does nothing until setGenres is called; the genre list is indexed by tab position, and the
     * selected genre's getColor value is parsed as a color after a "#" is prepended.
     */
    public void updateTabColors(int position) {
        ViewGroup vg = (ViewGroup)getChildAt(0);
        if(genres != null) {
            int size = vg.getChildCount();
            for (int i = 0; i < size; i++) {
                TextView child = (TextView) vg.getChildAt(i);
                child.getText();
                if (i == position) {
                    child.setTextColor(getResources().getColor(R.color.white));
                    setIndicatorColor(Color.parseColor("#" + genres.get(position).getColor()));
                } else {
                    child.setTextColor(getResources().getColor(R.color.black_dark));
                }
            }
        }
    }

    private boolean shouldExpand;
    /**
     * Only records the request; onMeasure compares the tab widths with the strip and then turns on
     * the base class's expansion.
     */
    public void setShouldExpand(boolean expand) {
        this.shouldExpand = expand;
    }


    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    private boolean tabsEnabled = true;
    private int tabPaddingTop;
    private int tabPaddingBottom;

    /**
     * Disabled tabs ignore taps; the pager still moves by swiping.
     */
    public void setTabsEnabled(boolean enabled) {
        this.tabsEnabled = enabled;
        // Applied now to the current tab views, and again by notifyDataSetChanged to any new ones.
        applyTabStates();
    }

    public void setTabPaddingTop(int padding) {
        this.tabPaddingTop = padding;
        applyTabStates();
    }

    public void setTabPaddingBottom(int padding) {
        this.tabPaddingBottom = padding;
        applyTabStates();
    }

    private void applyTabStates() {
        ViewGroup vg = (ViewGroup) getChildAt(0);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View tab = vg.getChildAt(i);
            tab.setEnabled(tabsEnabled);
            // Each tab keeps its left and right padding; only the top and bottom padding are
            // replaced.
            tab.setPadding(tab.getPaddingLeft(), tabPaddingTop, tab.getPaddingRight(), tabPaddingBottom);
        }
        // The highlight is restored only once a pager is set, since the current item comes from
        // it.
        if (viewPager != null) {
            highlightTab(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The strip expands only when expansion is requested, the tabs together are narrower than
        // the strip, and it does not expand already.
        if (shouldExpand) {
            int width = getMeasuredWidth();
            ViewGroup vg = (ViewGroup)getChildAt(0);

            int totalWidth = 0;
            int size = vg.getChildCount();
            for (int i=0; i<size; i++) {
                totalWidth += vg.getChildAt(i).getMeasuredWidth();
            }
            // E.g. a 720-pixel strip with tabs summing to 600 pixels turns expansion on, while
            // tabs summing to 800 pixels leave it off.
            if (width > totalWidth) {
                // The base flag prevents repeat work: once it is set, later measure passes skip
                // the rebuild below.
                if (!getShouldExpand()) {
                    super.setShouldExpand(true);
                    // Reapplies the data so the tabs are laid out again with expansion on, and
                    // runs applyTabStates on them.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
