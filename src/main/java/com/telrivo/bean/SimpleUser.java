/*
 * Serializable summary of a user: im id, user id, nickname, logo, city and a shield value. imid
 * and shield start as empty strings and userid starts as "0". nick, logo and city start as null.
 */
package com.telrivo.bean;

import java.io.Serializable;

public class SimpleUser implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized copies load again while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1497935616033492911L;

	private String imid = "";
	private String userid = "0";
	private String nick;
	private String logo;
	private String city;
	private String shield = "";

	public String getShield() {
		return shield;
	}

	public void setShield(String shield) {
		this.shield = shield;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * An empty userid is returned as "0", so callers never see "" here. A null set through
	 * setUserid is still returned as null, since "".equals(null) is false.
	 */
	public String getUserid() {
		if ("".equals(userid))
			return "0";
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getImid() {
		return imid;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
