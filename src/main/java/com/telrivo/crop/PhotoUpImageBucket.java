/*
 * A mutable album record with a display name and image list; count is a separate field, not
 * derived from imageList, which PhotoUpAlbumHelper raises by one per added image.
 */
package com.telrivo.crop;

import java.util.List;

/**
 * One album (MediaStore bucket) of the device's gallery.
 */
public class PhotoUpImageBucket {

	public int count = 0;
	public String bucketName;
	public List<PhotoUpImageItem> imageList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setImageList(List<PhotoUpImageItem> imageList) {
		this.imageList = imageList;
	}
}
