/*
 * A lazily created, app-wide ImageLoader: the holder class builds the one instance on the first
 * getInstance call, and the private constructor configures and initialises the library.
 */
package com.drateren.util;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drateren.application.AppContext;

import java.io.File;

public class LocalImageLoader extends ImageLoader {
	
	public static LocalImageLoader getInstance() {
		return AlbumImageLoaderHolder.instance;
	}
	
	/**
	 * The holder is initialised by the JVM only when getInstance first touches it, which makes
	 * creation lazy and thread-safe.
	 */
	static class AlbumImageLoaderHolder {
		static LocalImageLoader instance = new LocalImageLoader();
	}

	private LocalImageLoader() {
		AppContext context = AppContext.getInstance();
		File cacheDir =  StorageUtils.getOwnCacheDirectory(context, "AlbumImageLoader/Cache");

		// Two download threads just below normal priority, a 2 MB frequency-limited memory cache
		// keeping one size per image, an unlimited disk cache named by URI hash code, and 10 s
		// connect and 60 s read timeouts.
		ImageLoaderConfiguration.Builder builder
		= new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(2)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(context, 10000, 60000))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.writeDebugLogs();
		ImageLoaderConfiguration config = builder.build();
		// Initialising inside the constructor means getInstance always returns a loader ready to
		// display images.
		super.init(config);
	}
}
