package com.drateren.timeselector;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param timewheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView timewheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param timewheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView timewheel);
}
