/*
 * Replaces ScrollView's move handling. Each move's pixel delta either scrolls this view, until it
 * reaches its bottom, or goes to the GestureListener once it is docked there with the tab strip at
 * the top. lastY carries the previous touch position between events. headerShown keeps the last
 * docked state, so TabListener hears only changes.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroller of the home screen around HomeContentLayout. It scrolls until the tab strip
 * docks at the top; after that its vertical drags and flings go to the grid on screen through the
 * GestureListener, and back to itself once the grid is at its top. The TabListener hears when the
 * strip docks at the top (onTabStripDocked) and leaves it (onTabStripUndocked), to show and
 * hide the action bar.
 */
public class HomeScrollView extends ScrollView {

    private GestureListener gestureListener;
    private TabListener tabListener;
    /**
     * Sees every event onTouchEvent receives while a GestureListener is set.
     */
    private final GestureDetector flingDetector;
    /**
     * Y of the previous event. It is reset on every non-move event, so the first move is measured
     * from the down position.
     */
    private float lastY;
    /**
     * Whether the strip was last reported docked, so that the action bar shows. The action bar
     * starts hidden.
     */
    private boolean headerShown;

    public HomeScrollView(Context context) {
        this(context, null);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // When docked, the fling goes to the grid. Otherwise this view flings itself,
                // negating the finger's velocity just as the grid does.
                if (isDocked()) {
                    return gestureListener.onFling(e1, e2, velocityX, velocityY);
                }
                fling((int) -velocityY);
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    /**
     * Height of the action bar that shows over the header.
     */
    public float getHeaderHeight() {
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimension(value.data, getResources().getDisplayMetrics());
    }

    private int getDockOffset() {
        // The largest scroll position: content height minus view height. Example: content of 2400
        // px in a 1600 px view gives 800. Content shorter than the view gives 0, so the view
        // counts as docked at once.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    private boolean isDocked() {
        return getScrollY() >= getDockOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener this acts as a plain ScrollView. The early return also keeps the
        // fling detector, which calls gestureListener, from running.
        if (gestureListener == null) {
            return super.onTouchEvent(event);
        }
        flingDetector.onTouchEvent(event);
        // Down, up and cancel events still reach ScrollView and the listener. Moves never reach
        // super, so ScrollView's own dragging is replaced.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            lastY = event.getY();
            gestureListener.handleTouch(event);
            return super.onTouchEvent(event);
        }
        // Positive when the finger moves up: lastY 520 and Y 500 give dy 20.
        int dy = Math.round(lastY - event.getY());
        lastY = event.getY();
        // Docked, the grid scrolls by the move; moving down with the grid at its top, this view
        // scrolls again.
        if (!isDocked() || (gestureListener.shouldIntercept(dy) && dy < 0)) {
            scrollBy(0, dy);
        }
        // Every move is consumed, even one that scrolled nothing.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Docking is measured against the current dock offset, so a change in content height can
        // flip the state on the next scroll.
        boolean show = t >= getDockOffset();
        if (show != headerShown && tabListener != null) {
            headerShown = show;
            if (show) {
                tabListener.onTabStripDocked();
            } else {
                tabListener.onTabStripUndocked();
            }
        }
    }
}
