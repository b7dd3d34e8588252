/*
 * Lets a screen decide on each touch whether the keyboard should close, then closes it through the
 * input method service.
 */
package com.drateren.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the keyboard when a touch lands outside the focused EditText.
 */
public class HideSoftInput {

	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0], top = location[1];
			int right = left + v.getWidth(), bottom = top + v.getHeight();
			// Edges are strict, so a touch exactly on the border counts as outside; e.g. a field
			// at (20,100) sized 200x50 keeps the keyboard for a touch at (100,120).
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	public static void hideSoftInput(IBinder token, Context context) {
		// A null token, as for a view not attached, does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
