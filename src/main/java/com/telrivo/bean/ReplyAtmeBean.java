package com.telrivo.bean;

import java.io.Serializable;

/**
 * A row of table atmeinfo: the id of the user it was received for and the notice's JSON.
 */
public class ReplyAtmeBean implements Serializable {
	/**
	 * Kept with each row, so notices received for different users stay apart.
	 */
	private String userid;
	/**
	 * The notice stays raw JSON and is parsed only when read.
	 */
	private String json;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
