/*
 * Serializable holder for one album image's album id, URL and thumbnails string; only the URL can
 * be changed through a method here.
 */
package com.telrivo.bean;

import java.io.Serializable;

/**
 * One image of a user's album.
 */
public class UserImage implements Serializable {
	private String albumId;
	private String url;
	private String thumbnails;

	public String getAlbumId() {
		return albumId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnails() {
		return thumbnails;
	}
}
