/*
 * Part of a small replacement for the wheel widget library (not served by any registry here):
 * told each time a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
