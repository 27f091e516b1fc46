/*
 * Wrapper that holds a single TopicImage under the field data.
 */
package com.telrivo.bean;

public class TopicImageData {

	private TopicImage data;

	public TopicImage getData() {
		return data;
	}

	public void setData(TopicImage data) {
		this.data = data;
	}

}
