/*
 * Static front for the byte cache. Each key goes through XkCacheUtil.MD5 before it reaches the one
 * shared XkCacheManager. initCacheManager must run first, or both cache calls dereference a null
 * manager.
 */
package com.drateren.cache;

import android.content.Context;

import java.io.InputStream;

public class XkCache {
	private static XkCacheManager mXkCacheManager = null;

	// 缓存管理器初始化
	public static void initCacheManager(Context mContext){
		if (mXkCacheManager == null) {
			mXkCacheManager = XkCacheManager.getInstance(mContext);
		}			
	}
	
	public static boolean addBizCache(String key,byte[]... data){
		return mXkCacheManager.addBizCache(XkCacheUtil.MD5(key), data);
	}
	
	public static InputStream getBizDataCache(String key,int mCacheEffective){
		// A null or empty key returns null here without touching the manager.
		if (key != null && !key.equals("")) {
			return mXkCacheManager.getBizDataCache(XkCacheUtil.MD5(key), mCacheEffective);			
		} else {
			return null;
		}
	}

}
