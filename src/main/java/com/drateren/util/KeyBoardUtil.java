/*
 * Hides the keyboard through the window token of any attached view.
 */
package com.drateren.util;

import android.content.Context;
import android.view.View;

public class KeyBoardUtil {

	public static void hideSoftKeyBoard(Context context, View view) {
		HideSoftInput.hideSoftInput(view.getWindowToken(), context);
	}
}
