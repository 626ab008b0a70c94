/*
 * Stand-in for the item adapter base of the android-wheel widget library (kankan.wheel.widget),
 * which no registry serves. The app's adapter gives the item count and the view of one item.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's base adapter, this one keeps no data-set observers.
 */
public abstract class AbstractWheelAdapter {

    /** The number of items. */
    public abstract int getItemsCount();

    /** The view of the item at index, reusing convertView when it is given. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
