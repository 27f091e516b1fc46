/*
 * Same four string fields as Person, as a separate type so that lists of these two kinds stay
 * distinct. The constructor sets every field, and the setters can replace any of them.
 */
package com.telrivo.bean;

public class PersonImage {
	private String imageUrl;
	private String name;
	private String imagenum;
	private String commentsnum;

	/**
	 * The parameter imgageUrl is stored in imageUrl; the other three are stored under their own
	 * names.
	 */
	public PersonImage(String imgageUrl, String name, String imagenum,
			String commentsnum) {
		super();
		this.imageUrl = imgageUrl;
		this.name = name;
		this.imagenum = imagenum;
		this.commentsnum = commentsnum;
	}

	public String getImagenum() {
		return imagenum;
	}

	public void setImagenum(String imagenum) {
		this.imagenum = imagenum;
	}

	public String getCommentsnum() {
		return commentsnum;
	}

	public void setCommentsnum(String commentsnum) {
		this.commentsnum = commentsnum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setImageUrl(String imgageUrl) {
		this.imageUrl = imgageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
