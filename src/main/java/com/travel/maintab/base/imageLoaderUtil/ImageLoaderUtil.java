/*
 * Builds Universal Image Loader display options around one placeholder drawable. The drawable is
 * shown while loading, for an empty URI and on failure, with memory and disk caching on. The
 * shared instance comes from getInstance.
 */
package com.travel.maintab.base.imageLoaderUtil;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {
	private static ImageLoaderUtil instance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtil();
		}
		return instance;
	}

	private DisplayImageOptions.Builder base(int drawableRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes).showImageOnFail(drawableRes)
				.cacheInMemory(true).cacheOnDisk(true);
	}

	public DisplayImageOptions createNoRoundedOptions(int drawableRes) {
		return base(drawableRes).build();
	}

	public DisplayImageOptions createRoundedOptions(int drawableRes, int radius) {
		// RoundedBitmapDisplayer draws the bitmap with corners of the given radius; every other
		// setting matches createNoRoundedOptions.
		return base(drawableRes).displayer(new RoundedBitmapDisplayer(radius)).build();
	}
}
