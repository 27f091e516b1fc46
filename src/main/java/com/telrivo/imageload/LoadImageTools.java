package com.telrivo.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.telrivo.R;

/**
 * Shows a picture from a URL in an ImageView through the Universal Image Loader, cached in memory
 * and on disk, with the default picture while loading or when it fails.
 */
public class LoadImageTools {

	/**
	 * One option set for every view. IN_SAMPLE_INT decodes at a whole-number subsampling factor.
	 * RGB_565 uses two bytes a pixel with no alpha. An empty URL also shows the default picture.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.showImageOnLoading(R.drawable.ic_gz_default_img)
			.showImageOnFail(R.drawable.ic_gz_default_img)
			.showImageForEmptyUri(R.drawable.ic_gz_default_img)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public void setLoadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
