/*
 * Shows Toast messages from a string or a resource id, short by default or for a given duration
 * such as Toast.LENGTH_LONG.
 */
package com.drateren.util;

import android.content.Context;
import android.widget.Toast;

public class UIHelper {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
