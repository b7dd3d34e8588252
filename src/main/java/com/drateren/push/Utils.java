/*
 * Reads one string from the app's own manifest meta-data; it is the only helper here.
 */
package com.drateren.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Push helper: reads the push settings the manifest holds as application meta-data.
 */
public class Utils {

	/**
	 * The string meta-data value under key, or null when the manifest has none.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none. A key whose value is not a string
			// also gives null from Bundle.getString.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
