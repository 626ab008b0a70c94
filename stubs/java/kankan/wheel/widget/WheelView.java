/*
 * Stand-in for the android-wheel widget library (kankan.wheel.widget), which no registry serves: a
 * vertical picker that shows the chosen item between its neighbours. A drag of one row's height
 * moves the choice by one item; every change is told to the changing listeners. Only the members
 * the app calls: setWheelBackground sets the wheel's background, setWheelForeground the background
 * of the chosen row, setDrawShadows whether the neighbours are shaded, and setCurrentItem(int,
 * boolean) chooses an item (animated or not: this stand-in does not animate).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private int currentItemBackground;
    private boolean drawShadows = true;
    private float touchY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The library keeps the current item when given a new adapter; this stub resets it to 0
        // and tells no listener.
        currentItem = 0;
        showItems();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Chooses the item at index; an index outside the items, or the chosen one, changes nothing. */
    public void setCurrentItem(int index, boolean animated) {
        // The library wraps an out-of-range index on a cyclic wheel; this stub has no cyclic mode
        // and ignores such an index.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, index);
        }
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        currentItemBackground = resource;
        showItems();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        showItems();
    }

    /** One row for the chosen item and one for each neighbour; a missing neighbour keeps its room. */
    private void showItems() {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        for (int index = currentItem - VISIBLE_ITEMS / 2; index <= currentItem + VISIBLE_ITEMS / 2; index++) {
            boolean exists = index >= 0 && index < viewAdapter.getItemsCount();
            View row = viewAdapter.getItem(exists ? index : currentItem, null, this);
            row.setVisibility(exists ? VISIBLE : INVISIBLE);
            if (index == currentItem) {
                row.setBackgroundResource(currentItemBackground);
            } else if (drawShadows) {
                row.setAlpha(0.4f);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
            // There is no fling or smooth scroll as in the library: a drag counts only whole rows,
            // so 250 px up on a 300 px wheel (rows of 100 px) moves two items.
            int steps = (int) ((touchY - event.getY()) / rowHeight);
            if (steps != 0) {
                touchY -= steps * rowHeight;
                setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps)), false);
            }
        }
        return true;
    }
}
