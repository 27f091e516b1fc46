package com.telrivo.bean;

/**
 * One row of the friend-circle list: its type, the Topic or Reply shown, and the post it belongs
 * to.
 */
public class CicleData {
	public Topic friendCicle;
	private int type;
	/**
	 * Untyped, so its class has to be known from type before it is cast.
	 */
	private Object object;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Topic getFriendCicle() {
		return friendCicle;
	}

	/**
	 * The post this row belongs to, also reachable through the public field.
	 */
	public void setFriendCicle(Topic friendCicle) {
		this.friendCicle = friendCicle;
	}
}
