/*
 * Small static helpers for the file cache: a hash for cache keys, a mount check for external
 * storage, and recursive deletion of a path.
 */
package com.drateren.cache;

import android.os.Environment;

import java.io.File;

/**
 * Helpers of the file cache: key hashing, SD card check and folder removal.
 */
public class XkCacheUtil {

	public static String MD5(String str) {
		return com.drateren.util.MD5.md5(str);
	}

	public static boolean ExistSd() {
		// Only MEDIA_MOUNTED counts; a read-only or missing card gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// File.delete removes a folder only when it is empty, so its children are deleted first,
		// depth first.
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
}
