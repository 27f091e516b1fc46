package com.telrivo.bean;

/**
 * A school from assets school.txt: its name, province code and school code.
 */
public class SchoolBean {
	private String name;
	private String province;
	private String school;

	public String getName() {
		return name;
	}

	/**
	 * This is the school code; the display name comes from getName.
	 */
	public String getSchool() {
		return school;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
