/*
 * Wheel view whose every constructor calls the matching WheelView constructor and then sets the
 * inherited isWhite flag to true.
 */
package com.drateren.timeselector;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel view in the white style.
 */
public class WhiteWheelView extends WheelView {
	 public WhiteWheelView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        // Set after super returns, so the parent constructor runs before the flag becomes
	        // true.
	        isWhite=true;
    }

	   public WhiteWheelView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        isWhite=true;
	    }

	    /**
	     * Constructor
	     */
	    public WhiteWheelView(Context context) {
	        super(context);
	        isWhite=true;
	    }
    
}
