package com.telrivo.bean;

/**
 * An entry of the "@me" list: a like, comment or reply on one of my posts.
 */
public class ReplyAtmeMessage {
	/**
	 * The only type value named here. Other types are compared as bare ints.
	 */
	public static final int REPLY_TYPE_LIKE = 2;

	/**
	 * Boxed Long: a missing id is null, and unboxing it to long would throw.
	 */
	private Long replyId;
	private Long postsId;
	private int type;
	private String content;
	private String logo;
	private String nick;
	/**
	 * A string; it must be parsed before being used as a time.
	 */
	private String createAt; // epoch ms
	private String postsAlbum; // one image url of the post, or null
	private String postsContent;

	public Long getReplyId() {
		return replyId;
	}

	public Long getPostsId() {
		return postsId;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getLogo() {
		return logo;
	}

	public String getNick() {
		return nick;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getPostsAlbum() {
		return postsAlbum;
	}

	public String getPostsContent() {
		return postsContent;
	}
}
