package com.telrivo.bean;

/**
 * One photo slot of the album grid. An empty url is an empty slot; status is "0" a local picture
 * not yet uploaded, "1" uploading, "2" uploaded, "3" upload failed.
 */
public class DragBean {

	/**
	 * Starts empty rather than null, so a new bean already counts as an empty slot.
	 */
	private String url = "";
	/**
	 * Null until set; it matches none of the four status values.
	 */
	private String status;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
