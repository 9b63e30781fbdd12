/*
 * Part of a small replacement for the wheel widget library (not served by any registry here):
 * told when a drag on a wheel starts and when it ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
