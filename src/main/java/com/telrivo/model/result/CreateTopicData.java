/*
 * Wrapper holding a single Topic in a field named data.
 */
package com.telrivo.model.result;

import com.telrivo.bean.Topic;

public class CreateTopicData  {
	private Topic data;

	public Topic getData() {
		return data;
	}

	public void setData(Topic data) {
		this.data = data;
	}
}
