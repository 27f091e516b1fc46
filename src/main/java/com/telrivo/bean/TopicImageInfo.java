/*
 * Image slots for one topic: nine numbered pairs, 0 through 8, each pairing a pic value with a
 * status string. The fields are public, so they can be read and written directly as well as
 * through the accessors. Because the slots are separate fields rather than an array, code that
 * walks them by index must name each pair explicitly. Adding a tenth slot therefore means a new
 * field pair, new accessors and a change in every place that lists the slots. Every field starts
 * as null.
 */
package com.telrivo.bean;

public class TopicImageInfo {

	/**
	 * topicId identifies the topic that these nine slots belong to.
	 */
	public String topicId;
	public String pic0;
	/**
	 * Each status field belongs to the pic field with the same number. Set or clear them together
	 * so that a slot's status never describes a different picture.
	 */
	public String pic0status;
	public String pic1;
	public String pic1status;
	public String pic2;
	public String pic2status;
	public String pic3;
	public String pic3status;
	public String pic4;
	public String pic4status;
	public String pic5;
	public String pic5status;
	public String pic6;
	public String pic6status;
	public String pic7;
	public String pic7status;
	public String pic8;
	/**
	 * Slot 8 is the last one, so indices run from 0 to 8, nine slots in all.
	 */
	public String pic8status;

	/**
	 * Accessors return the stored values unchanged. An unset slot yields null, not an empty
	 * string.
	 */
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getPic0() {
		return pic0;
	}

	public void setPic0(String pic0) {
		this.pic0 = pic0;
	}

	public String getPic0status() {
		return pic0status;
	}

	public void setPic0status(String pic0status) {
		this.pic0status = pic0status;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic1status() {
		return pic1status;
	}

	public void setPic1status(String pic1status) {
		this.pic1status = pic1status;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic2status() {
		return pic2status;
	}

	public void setPic2status(String pic2status) {
		this.pic2status = pic2status;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic3status() {
		return pic3status;
	}

	public void setPic3status(String pic3status) {
		this.pic3status = pic3status;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic4status() {
		return pic4status;
	}

	public void setPic4status(String pic4status) {
		this.pic4status = pic4status;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getPic5status() {
		return pic5status;
	}

	public void setPic5status(String pic5status) {
		this.pic5status = pic5status;
	}

	public String getPic6() {
		return pic6;
	}

	public void setPic6(String pic6) {
		this.pic6 = pic6;
	}

	public String getPic6status() {
		return pic6status;
	}

	public void setPic6status(String pic6status) {
		this.pic6status = pic6status;
	}

	public String getPic7() {
		return pic7;
	}

	public void setPic7(String pic7) {
		this.pic7 = pic7;
	}

	public String getPic7status() {
		return pic7status;
	}

	public void setPic7status(String pic7status) {
		this.pic7status = pic7status;
	}

	public String getPic8() {
		return pic8;
	}

	public void setPic8(String pic8) {
		this.pic8 = pic8;
	}

	public String getPic8status() {
		return pic8status;
	}

	public void setPic8status(String pic8status) {
		this.pic8status = pic8status;
	}

}
