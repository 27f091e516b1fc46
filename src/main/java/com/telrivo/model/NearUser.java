package com.telrivo.model;

import com.telrivo.bean.User;

/**
 * A user of the nearby deck with the counts shown on the card.
 */
public class NearUser {
	private String userId;
	private String albumNum;
	private String postsNum;
	private User user;

	/** The user's id when the list entry carries none, as the deck's placeholder cards do. */
	public String getUserId() {
		// An explicit userId wins. Without one, the id comes from user, and it is null when both
		// are missing.
		return userId != null || user == null ? userId : user.getUserId() + "";
	}

	public String getAlbumNum() {
		return albumNum;
	}

	public String getPostsNum() {
		return postsNum;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
