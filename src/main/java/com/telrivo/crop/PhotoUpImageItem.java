package com.telrivo.crop;

/**
 * One picture of the device's gallery. An empty path marks the camera tile of the image grids.
 */
public class PhotoUpImageItem {

	/** "file://" URI of the picture */
	private String imagePath = "";

	/**
	 * Empty rather than null until a path is set.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
