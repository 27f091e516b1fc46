package com.telrivo.bean;

/**
 * A friend in the friend list, with the time (epoch ms) the friendship last changed.
 */
public class FriendUser {
	private User friend;
	/**
	 * A string, so callers must parse it before comparing times.
	 */
	private String updateAt;

	public User getFriend() {
		return friend;
	}

	public String getUpdateAt() {
		return updateAt;
	}
}
