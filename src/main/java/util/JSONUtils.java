/*
 * Helpers that put one key into an org.json object and catch JSONException by printing its stack
 * trace, so callers never handle it.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Puts key/value; a null value is written as "" so the key is always sent.
	 */
	public static void addJSONParam(JSONObject json, String key, String value) {
		try {
			json.put(key, value == null ? "" : value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void addJSONParam(JSONObject json, String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
