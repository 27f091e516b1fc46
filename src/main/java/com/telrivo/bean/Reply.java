/*
 * Serializable record of one comment, reply or like on a post. It holds ids for the post, its
 * owner, the author and the entry replied to, plus text fields such as nick, content and updateAt.
 * Every field is an object type and may be null until set.
 */
package com.telrivo.bean;

import java.io.Serializable;

public class Reply implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1492935316093192911L;

	/**
	 * The type codes are boxed Integer constants, so compare them with a type value using equals
	 * rather than ==. Comparing with == checks object identity, not value.
	 */
	public static final Integer REPLY_TYPE_COMMENT = 0;
	public static final Integer REPLY_TYPE_REPLY = 1;
	/**
	 * The comment on the type field lists 0 and 1. This constant adds 2 as a third code.
	 */
	public static final Integer REPLY_TYPE_LIKE = 2;

	private Long replyId; // 评论Id
	private Long postsId; // 帖子Id
	private Long postsUserId; // 贴子用户ID
	/**
	 * Holds one of the REPLY_TYPE_* codes above. It is an Integer, so it can be null, and unboxing
	 * a null value throws.
	 */
	private Integer type; // 0：评论 1：回复
	private Long userId; // 用户Id
	private String nick; // 用户昵称
	private Long beReplyId; // 回复那个评论
	/**
	 * Goes with beReplyId: the user who wrote the entry being replied to. beReplyUserNick below
	 * holds that user's nickname.
	 */
	private Long beReplyUserId;
	private String beReplyUserNick;
	private String content; // 评论内容
	private String userIp; // 用户IP
	/**
	 * The time is kept as a String, so no parsing or format check happens here.
	 */
	private String updateAt; // 回复的时间
	private Long masterBeReplyId;

	public Long getReplyId() {
		return replyId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}

	public Long getPostsId() {
		return postsId;
	}

	public void setPostsId(Long postsId) {
		this.postsId = postsId;
	}

	public Long getPostsUserId() {
		return postsUserId;
	}

	public void setPostsUserId(Long postsUserId) {
		this.postsUserId = postsUserId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Returns the boxed Long as stored, which is null if setUserId was never called.
	 */
	public Long getUserId() {

		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public Long getBeReplyId() {
		return beReplyId;
	}

	public void setBeReplyId(Long beReplyId) {
		this.beReplyId = beReplyId;
	}

	public Long getBeReplyUserId() {
		return beReplyUserId;
	}

	public void setBeReplyUserId(Long beReplyUserId) {
		this.beReplyUserId = beReplyUserId;
	}

	public String getBeReplyUserNick() {
		return beReplyUserNick;
	}

	public void setBeReplyUserNick(String beReplyUserNick) {
		this.beReplyUserNick = beReplyUserNick;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}

	public Long getMasterBeReplyId() {
		return masterBeReplyId;
	}

	public void setMasterBeReplyId(Long masterBeReplyId) {
		this.masterBeReplyId = masterBeReplyId;
	}

}
