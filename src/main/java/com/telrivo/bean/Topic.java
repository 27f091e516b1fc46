package com.telrivo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the friend circle with its images, likes and replies.
 */
public class Topic implements Serializable {
	/**
	 * Boxed, so a missing id is null; unboxing it to long would throw.
	 */
	private Long postsId;
	private String userId;
	private String nick;
	private String logo;
	private String content;
	private String createAt; // epoch ms
	private String isFriend; // "1" friend, "2" blacklisted
	/**
	 * Unlike the like and reply lists, this gets no empty default.
	 */
	private ArrayList<PostsAlbum> albums;
	private ArrayList<Reply> likeList;
	private ArrayList<Reply> replyList;

	public Long getPostsId() {
		return postsId;
	}

	public String getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public String getLogo() {
		return logo;
	}

	public String getContent() {
		return content;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getIsFriend() {
		return isFriend;
	}

	/**
	 * May return null, since albums gets no empty default.
	 */
	public ArrayList<PostsAlbum> getAlbums() {
		return albums;
	}

	public void setAlbums(ArrayList<PostsAlbum> albums) {
		this.albums = albums;
	}

	/** Never null: an absent list becomes an empty one that callers may add to. */
	public ArrayList<Reply> getLikeList() {
		if (likeList == null) {
			likeList = new ArrayList<Reply>();
		}
		return likeList;
	}

	/**
	 * Accepts null; the next getLikeList call then replaces it with a new empty list.
	 */
	public void setLikeList(ArrayList<Reply> likeList) {
		this.likeList = likeList;
	}

	/** Never null, like getLikeList. */
	public ArrayList<Reply> getReplyList() {
		// Created here because there is no setter. Every caller then shares and adds to this one
		// list.
		if (replyList == null) {
			replyList = new ArrayList<Reply>();
		}
		return replyList;
	}
}
