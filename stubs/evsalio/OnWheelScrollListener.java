// Stands in for the wheel widget library's (evsalio) scrolling listener: told when a drag of a WheelView starts and ends.
package evsalio;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
