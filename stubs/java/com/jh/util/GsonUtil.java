package com.jh.util;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jh.exception.JHException;

/**
 * Replacement of the framework's JSON helper, on Gson. An unreadable text raises JHException with
 * no message, so the caller's own failure text is shown.
 */
public class GsonUtil {
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String format(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new JHException(null, e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (JsonParseException e) {
			throw new JHException(null, e);
		}
	}
}
