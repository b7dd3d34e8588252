/*
 * Reads a whole asset file into a String.
 */
package com.drateren.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetManager {

	/**
	 * Whole text of an asset file, read as UTF-8.
	 */
	public static String getFromAssets(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 4096-byte chunks until read returns -1, holding the full content in memory; a
		// missing asset throws IOException from open.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
