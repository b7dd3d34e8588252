/*
 * Deletes the contents of two app directories, walking subfolders depth first; the top directories
 * themselves stay.
 */
package com.drateren.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's external cache and its databases (the "clear cache" setting).
 */
public class DataCleanManager {

	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// getExternalCacheDir may be null, and deleteFilesByDirectory skips a null directory.
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	public static void cleanDatabases(Context context) {
		// The file name only serves to reach the databases directory through its parent.
		deleteFilesByDirectory(context.getDatabasePath("x").getParentFile());
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					// Children go first because a directory is deleted only when empty.
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}
}
