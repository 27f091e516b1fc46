package com.telrivo.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Maps JSON text onto a bean by field name.
 */
public class JsonUtil {

	/** Dates come as epoch milliseconds (number or string) or as "yyyy-MM-dd HH:mm:ss". */
	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class,
			(JsonDeserializer<Date>) (json, type, ctx) -> {
				String s = json.getAsString();
				try {
					return new Date(Long.parseLong(s));
				} catch (NumberFormatException e) {
					try {
						return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
					} catch (ParseException pe) {
						throw new JsonParseException(pe);
					}
				}
			}).create();

	/** The bean of type cls read from json, or null when json is empty or doesn't fit. */
	public static <T> T getMode(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
