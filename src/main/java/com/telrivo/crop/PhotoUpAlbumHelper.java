/*
 * Loads the device's images from MediaStore in a background task and groups them into albums. init
 * must run with a Context before execute, since doInBackground queries through the stored
 * ContentResolver. setGetAlbumList picks the callback that onPostExecute gives the list to on the
 * main thread. Rows come newest-modified first, so each album's images follow that order, and
 * albums are ordered by when their first image appears.
 */
package com.telrivo.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore off the main thread and hands them back grouped by
 * album, newest first, through GetAlbumList on the main thread. Each helper runs once, so
 * getHelper gives a new one for every load.
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

	private ContentResolver contentResolver;
	private GetAlbumList getAlbumList;

	/**
	 * An AsyncTask can execute only once, so each load needs a fresh helper.
	 */
	public static PhotoUpAlbumHelper getHelper() {
		return new PhotoUpAlbumHelper();
	}

	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		this.getAlbumList = getAlbumList;
	}

	@Override
	protected List<PhotoUpImageBucket> doInBackground(Boolean... refresh) {
		// Keyed by bucket id; the LinkedHashMap keeps albums in the order their newest image was
		// met.
		Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					// Rows without a file path are skipped and count toward no album.
					if (path == null) {
						continue;
					}
					String bucketId = cursor.getString(bucketIdIndex);
					PhotoUpImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new PhotoUpImageBucket();
						bucket.setBucketName(cursor.getString(bucketNameIndex));
						bucket.setImageList(new ArrayList<PhotoUpImageItem>());
						buckets.put(bucketId, bucket);
					}
					PhotoUpImageItem item = new PhotoUpImageItem();
					item.setImagePath("file://" + path);
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// Empty when the query returned null or no usable rows.
		return new ArrayList<PhotoUpImageBucket>(buckets.values());
	}

	@Override
	protected void onPostExecute(List<PhotoUpImageBucket> result) {
		// With no callback set, the result is dropped.
		if (getAlbumList != null) {
			getAlbumList.getAlbumList(result);
		}
	}

	public interface GetAlbumList {
		void getAlbumList(List<PhotoUpImageBucket> list);
	}
}
