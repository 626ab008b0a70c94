/*
 * Stand-in for the item adapter base of the android-wheel widget library (kankan.wheel.widget),
 * which no registry serves. The app's adapter overrides its two members under the names the app
 * was built against: a() is the item count, a(int, View, ViewGroup) the view of one item.
 */
package kankan.wheel.widget.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

    /** The number of items. */
    public abstract int a();

    /** The view of the item at index, reusing convertView when it is given. */
    public abstract View a(int index, View convertView, ViewGroup parent);

    public int getItemsCount() {
        return a();
    }
}
