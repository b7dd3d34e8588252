/*
 * Reads and sets one boolean flag per screen name in the "guide" preferences; nothing here ever
 * clears a flag.
 */
package com.drateren.util;

import android.content.Context;

/**
 * Remembers which screens already showed their guide overlay (prefs "guide", key = class name).
 */
public class MyPreferences {

	public static boolean activityIsGuided(Context context, String className) {
		return new SharePrefenceUtil(context, "guide").getBoolean(className);
	}

	public static void setIsGuided(Context context, String className) {
		new SharePrefenceUtil(context, "guide").saveBoolean(className, true);
	}
}
