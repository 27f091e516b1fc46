package com.telrivo.model.result;

import com.telrivo.bean.User;

/**
 * Holds the User parsed from the "data" field.
 */
public class UserData {
	private User data;

	/**
	 * Stays null if nothing was parsed into it; check before use.
	 */
	public User getData() {
		return data;
	}
}
