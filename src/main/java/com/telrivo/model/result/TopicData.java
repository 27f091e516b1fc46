package com.telrivo.model.result;

import com.telrivo.bean.Topic;

import java.util.ArrayList;

/**
 * Holds the Topic list parsed from the "data" field.
 */
public class TopicData {
	private ArrayList<Topic> data;

	/**
	 * Stays null if nothing was parsed into it; check before use.
	 */
	public ArrayList<Topic> getData() {
		return data;
	}
}
