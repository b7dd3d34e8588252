package com.drateren.timeselector;

/**
 * RegisterYMDSelecter uses this to rebuild the month and day wheels.
 */
public interface OnWheelChangedListener {
	    /**
	     * Callback method to be invoked when current item changed
	     * @param timewheel the wheel view whose state has changed
	     * @param oldValue the old value of current item
	     * @param newValue the new value of current item
	     */
	    void onChanged(WheelView timewheel, int oldValue, int newValue);
	}
