package com.telrivo.util;

import com.google.gson.Gson;

/**
 * Maps JSON text onto a bean by field name.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	/** The bean of type cls read from json, or null when json is empty or doesn't fit. */
	public static <T> T getMode(String json, Class<T> cls) {
		try {
			// Gson returns null for null or empty json. A syntax or type mismatch throws and
			// becomes null below.
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
