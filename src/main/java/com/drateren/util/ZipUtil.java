/*
 * Extracts a zip file entry by entry into a target directory, in the order the entries appear in
 * the stream.
 */
package com.drateren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * Unpacks every entry of the zip file into outPathString, keeping the entry paths.
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		byte[] buffer = new byte[4096];
		while ((zipEntry = inZip.getNextEntry()) != null) {
			File file = new File(outPathString, zipEntry.getName());
			if (zipEntry.isDirectory()) {
				file.mkdirs();
			} else {
				// Parent folders are created for each file because a file entry can come without
				// its directory entry before it.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int len;
				// inZip.read returns -1 at the end of the current entry, not of the archive, so
				// each file gets only its own bytes; one buffer serves all entries.
				while ((len = inZip.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		}
		inZip.close();
	}
}
