/*
 * Adapts the platform NumberPicker so value changes reach a listener typed on this subclass:
 * setOnValueChangedListener wraps the given listener in a platform listener that always passes
 * this picker rather than the platform argument.
 */
package com.drateren.wiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker with a listener typed on this class, as the date pickers use it.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener must not be null, because the adapter calls it unconditionally on every change.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
