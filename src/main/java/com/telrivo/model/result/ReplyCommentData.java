/*
 * Wrapper holding a single Reply in a field named data.
 */
package com.telrivo.model.result;

import com.telrivo.bean.Reply;

public class ReplyCommentData  {

	private Reply data;
	public Reply getData() {
		return data;
	}

	public void setData(Reply data) {
		this.data = data;
	}
}
