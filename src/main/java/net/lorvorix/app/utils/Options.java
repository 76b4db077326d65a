package net.lorvorix.app.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The image options of the lists: pictures are kept in memory and on disk.
 */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return listOptions().build();
	}

	/**
	 * The same, showing the image imageRes while a picture loads or when it cannot be had, and
	 * decoding pictures with scaleType.
	 */
	public static DisplayImageOptions getListOptions(int imageRes, ImageScaleType scaleType) {
		return listOptions()
				.showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes)
				.showImageOnFail(imageRes)
				.imageScaleType(scaleType)
				.build();
	}

	private static DisplayImageOptions.Builder listOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
