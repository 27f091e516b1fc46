/*
 * Pairs a bitmap with its position index, starting as index 0 with no bitmap.
 */
package com.telrivo.flingswipe;

import android.graphics.Bitmap;

public class ImagePiece {
	
	/** 图片位置 */
	public int index;
	/** 图片数据 */
	public Bitmap bitmap;
	
	public ImagePiece() {
		index = 0;
		bitmap = null;
	}
	
}
