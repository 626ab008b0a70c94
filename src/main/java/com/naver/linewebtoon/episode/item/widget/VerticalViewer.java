/*
 * Wraps a ScrollView around a single content layout and inserts a ScrollImageView at its top, so
 * the long image strip and the footer scroll as one. The strip does nothing on its own. This view
 * feeds it every scroll offset and the viewport size, and forwards the loader, items and listeners
 * to it. Visible-range queries are answered by the strip.
 */
package com.naver.linewebtoon.episode.item.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;

/**
 * Scrolls the episode strip and whatever the layout puts inside it (the footer). The strip, a
 * ScrollImageView, is created here and placed first in the layout's content; the scroll position
 * and the viewport height are handed on to it, a scroll is reported to the bounds listener (new
 * position, then old) and a tap as a click.
 */
public class VerticalViewer extends ScrollView {
    private final ScrollImageView imageView;
    /**
     * Sees the same touch events as the scroll view, and is used only to spot a single tap.
     */
    private final GestureDetector gestureDetector;
    private BoundsChangeListener boundsChangeListener;

    public VerticalViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ScrollImageView(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // performClick runs the click listener set on this view, if any, and reports
                // whether one handled it.
                return performClick();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // After inflation the layout's single child must be a ViewGroup, or the cast fails with a
        // ClassCastException. The strip goes in at index 0, so the layout's own children, such as
        // the footer, follow below it.
        super.onFinishInflate();
        ((ViewGroup) getChildAt(0)).addView(imageView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the event always goes on to ScrollView, so a tap
        // never blocks scrolling or flinging.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The strip wants the offset measured from its own top. For example, with the strip 120 px
        // below the content's top and t = 500, it gets 380. A negative value means the viewport
        // starts above the strip.
        imageView.setVerticalScroll(t - imageView.getTop());
        if (boundsChangeListener != null) {
            boundsChangeListener.onBoundsChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The viewport height serves as the preload distance, refreshed on every resize, such as a
        // rotation.
        imageView.setPreloadDistance(h);
    }

    public void setBoundsChangeListener(BoundsChangeListener listener) {
        boundsChangeListener = listener;
    }

    public void setVisibleRangeListener(VisibleRangeListener listener) {
        imageView.setVisibleRangeListener(listener);
    }

    public int getFirstVisibleIndex() {
        return imageView.getFirstVisible();
    }

    public int getVisibleCount() {
        return imageView.getVisibleItems();
    }

    /** Must be called before setImageItems. */
    public void setImageLoader(ImageLoader imageLoader) {
        imageView.setImageLoader(imageLoader);
    }

    /** Shows a new strip from its top. */
    public void setImageItems(List<ScrollItem> items) {
        // Scrolling to the top first keeps the old offset from being applied to the new items.
        scrollTo(0, 0);
        imageView.setItems(items);
    }
}
