/*
 * Returns this app's versionName, or an empty string when the package manager cannot find the
 * package.
 */
package com.drateren.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

	/**
	 * versionName of this app from the package manager; "" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
