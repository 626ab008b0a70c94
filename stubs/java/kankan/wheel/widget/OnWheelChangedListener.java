/*
 * Stand-in for the android-wheel widget library (kankan.wheel.widget): told each time the chosen
 * item of a WheelView changes, by a drag or by the code.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
