/*
 * Delegates straight to MD5.md5 and adds no logic of its own.
 */
package util;

import com.drateren.util.MD5;

public class MD5Utils {

	/**
	 * Same digest as com.drateren.util.MD5.md5: the server compares the two.
	 */
	public static String getStringDigest(String str) {
		return MD5.md5(str);
	}
}
