/*
 * Callbacks that receive the target view and bitmap after an image load succeeds or fails.
 */
package com.telrivo.imageload;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoaderCallBack {

	/**
	 * 加载成功回调
	 */
	public void ImageLoadComplete(View view,Bitmap bitmap);
	/**
	 * 加载失败回调
	 */
	public void ImageLoadFail(View view,Bitmap bitmap);
}
