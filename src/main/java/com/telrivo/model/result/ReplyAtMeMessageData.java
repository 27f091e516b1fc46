/*
 * Wrapper holding a list of ReplyAtmeMessage entries in a field named data, null until setData is
 * called.
 */
package com.telrivo.model.result;

import com.telrivo.bean.ReplyAtmeMessage;

import java.util.ArrayList;

public class ReplyAtMeMessageData {
	private ArrayList<ReplyAtmeMessage> data;

	public ArrayList<ReplyAtmeMessage> getData() {
		return data;
	}

	public void setData(ArrayList<ReplyAtmeMessage> data) {
		this.data = data;
	}

}
