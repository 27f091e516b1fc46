package com.telrivo.bean;

import java.io.Serializable;

/**
 * One image of a post: its url, thumbnail and caption.
 */
public class PostsAlbum implements Serializable {
	/**
	 * Topic holds a list of these, so this must stay Serializable for a Topic to serialize. No
	 * serialVersionUID is declared.
	 */
	private String url;
	private String thumbnail;
	private String content;

	public String getUrl() {
		return url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getContent() {
		return content;
	}
}
