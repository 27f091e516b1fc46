/*
 * Wraps one HerTopic in a field named data, and HerTopic pairs a single User with that user's list
 * of Topic posts.
 */
package com.telrivo.model.result;

import com.telrivo.bean.Topic;
import com.telrivo.bean.User;

import java.util.ArrayList;

public class HerTopicData {

	private HerTopic data;

	public HerTopic getData() {
		return data;
	}

	public void setData(HerTopic data) {
		this.data = data;
	}

	/**
	 * HerTopic is a non-static inner class, so each instance can only be created through an
	 * enclosing HerTopicData object.
	 */
	public class HerTopic {
		private User her;
		private ArrayList<Topic> posts;

		public ArrayList<Topic> getPosts() {
			return posts;
		}

		public void setPosts(ArrayList<Topic> posts) {
			this.posts = posts;
		}

		public User getHer() {
			return her;
		}

		public void setHer(User her) {
			this.her = her;
		}

	}
}
