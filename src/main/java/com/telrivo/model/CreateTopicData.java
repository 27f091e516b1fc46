/*
 * Holds a single Topic in its data field, read and replaced through accessors.
 */
package com.telrivo.model;

import com.telrivo.bean.Topic;

public class CreateTopicData {

	private Topic data;

	public Topic getData() {
		return data;
	}

	public void setData(Topic data) {
		this.data = data;
	}
}
