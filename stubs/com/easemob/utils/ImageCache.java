// Stand-in for the Easemob chat SDK: its in-memory bitmap cache. Nothing reads it back, so put keeps nothing.
package com.easemob.utils;

import android.graphics.Bitmap;

public class ImageCache {
	private static final ImageCache instance = new ImageCache();

	public static ImageCache getInstance() {
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
	}
}
