/*
 * Holds a single lazily created AlbumHelper instance shared by the photo album screens.
 */
package com.drateren.controller.album;

/**
 * Shared helper of the photo album screens. MainActivity only obtains the instance; nothing
 * else of it is used yet.
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}
}
