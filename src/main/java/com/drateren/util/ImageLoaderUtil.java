package com.drateren.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welsanex.pasm.R;

/**
 * Shared Universal Image Loader display options.
 */
public class ImageLoaderUtil {

	/** Home banners: the banner picture until the image arrives. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.banner)
			.showImageForEmptyUri(R.drawable.banner)
			.showImageOnFail(R.drawable.banner)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Doctor avatars: the default doctor head until the image arrives. */
	public static DisplayImageOptions doctorHeadOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.docor_male_default)
			.showImageForEmptyUri(R.drawable.docor_male_default)
			.showImageOnFail(R.drawable.docor_male_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
}
