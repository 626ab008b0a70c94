/*
 * Gives the parent three calls in place of touch dispatch: scroll by a pixel delta, fling with a
 * velocity, and stop on a new touch. getTopOffset lets the parent tell when the grid is back at
 * its top.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Title grid of one weekday page. Once the home header has scrolled away, HomeScrollView drives
 * it: it scrolls and flings the grid with the parent's gestures.
 */
public class DailyTitleGridView extends GridView {

    public DailyTitleGridView(Context context) {
        super(context);
    }

    public DailyTitleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollByParent(int dy) {
        // A positive dy scrolls the content up, the same sign HomeScrollView computes when the
        // finger moves up.
        scrollListBy(dy);
    }

    /**
     * 0 when the grid shows its first row from the top, more the further it has scrolled.
     */
    public int getTopOffset() {
        return computeVerticalScrollOffset();
    }

    /**
     * velocityY is the finger's: positive when it moves down, which scrolls back to the top.
     */
    public void flingByParent(float velocityY) {
        // Example: a downward flick with velocityY 1200 becomes fling(-1200), which moves the grid
        // toward its first row.
        fling((int) -velocityY);
    }

    /**
     * A new touch stops a running fling.
     */
    public void handleParentTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            smoothScrollBy(0, 0);
        }
    }
}
