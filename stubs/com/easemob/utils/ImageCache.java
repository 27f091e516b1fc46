// Stand-in for the Easemob chat SDK: its in-memory bitmap cache, a LruCache of an eighth of the heap.
package com.easemob.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
	private static final ImageCache instance = new ImageCache();
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	/** A missing bitmap (null) is not cached. */
	public Bitmap put(String key, Bitmap bitmap) {
		return bitmap == null ? null : cache.put(key, bitmap);
	}
}
