package com.telrivo.bean;

/**
 * A notice that someone replied to one of my posts, read from the JSON in ReplyAtmeBean.
 */
public class ReplyAtme {
	/**
	 * Boxed, so an absent id reads as null; unboxing it then throws.
	 */
	private Long replyId;
	private String logo;

	public Long getReplyId() {
		return replyId;
	}

	public String getLogo() {
		return logo;
	}
}
