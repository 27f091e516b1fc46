package com.telrivo.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地图片相关操作
 * 
 */
public class ImageService {
	/**
	 * Kept only to reach the ContentResolver in getImages.
	 */
	private Context context;

	public ImageService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * @function 获得图片路径集合
	 * @return 已经加载了本地所有图片的路径
	 */
	public ArrayList<String> getImages() {
		ArrayList<String> imageUrls = new ArrayList<String>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = this.context.getContentResolver();

		// 只查询jpg、bmp和png的图片,按最新修改排序
		Cursor mCursor = mContentResolver.query(mImageUri, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/bmp", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");

		// A null cursor or a cursor with no rows gives an empty list, not null.
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					mCursor.getLong(mCursor.getColumnIndex("_ID"));
					// 获取图片的路径
					String path = "file://"
							+ mCursor.getString(mCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					imageUrls.add(path);

				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}
		return imageUrls;
	}

	// 全部图片缩略图
	public static Cursor getAllMediaThumbnails(Context context) {
		String[] projection = {
				MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA
		};
		Uri imageMediaThumbnail = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
		ContentResolver thumbContentResolver = context.getContentResolver();
		// Sorted by thumbnail id, highest first. The cursor is returned open and may be null.
		Cursor thumbImage = thumbContentResolver.query(imageMediaThumbnail,
				projection, null, null, MediaStore.Images.Thumbnails._ID
						+ " DESC");
		return thumbImage;

	}

	/**
	 * 取第一项图片的uri 每个文件夹下面的条目以图片的时间降序排列的，所以这里取第一条就是这个文件夹下最新的一张图片..
	 */
	private static Uri getFirstImageItemUri(Cursor cursor) {
		Uri uri = null;
		// A null or empty cursor gives null. Otherwise the first row's data column becomes a file
		// Uri, and the cursor stays open on that row.
		if (cursor != null && cursor.moveToFirst()) {
			int imageDataCol = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			uri = Uri.fromFile(new File(cursor.getString(imageDataCol)));
		}
		return uri;
	}

	/**
	 * 取第一项图片的uri 每个文件夹下面的条目以图片的时间降序排列的，所以这里取第一条就是这个文件夹下最新的一张图片
	 */
	private static Uri getFirstImageThumbnailUri(Cursor cursor) {
		Uri uri = null;
		// Works the same way as getFirstImageItemUri: a null or empty cursor gives null, and the
		// cursor is neither advanced further nor closed.
		if (cursor != null && cursor.moveToFirst()) {
			int imageDataCol = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			uri = Uri.fromFile(new File(cursor.getString(imageDataCol)));
		}
		return uri;
	}
}
