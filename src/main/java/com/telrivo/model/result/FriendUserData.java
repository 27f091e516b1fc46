/*
 * Wrapper holding a list of FriendUser entries in a field named data; GzEasemobLoginService maps
 * the friend-list response into it.
 */
package com.telrivo.model.result;

import com.telrivo.bean.FriendUser;

import java.util.ArrayList;

public class FriendUserData {
	private ArrayList<FriendUser> data;

	public ArrayList<FriendUser> getData() {
		return data;
	}

	public void setData(ArrayList<FriendUser> data) {
		this.data = data;
	}
}
