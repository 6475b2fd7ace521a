/*
 * Static Gson helpers that turn server JSON into objects, lists, arrays, or one named field of an
 * object. All parse failures are rethrown as JsonParseIOException, so callers handle a single
 * IOException type.
 */
package com.sytavel.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson reading of server JSON. Malformed JSON, or JSON of another shape, throws an IOException
 * (JsonParseIOException); an empty string gives null.
 */
public class JsonParser {

	/**
	 * One shared Gson instance; Gson is thread-safe, so parsing on several worker threads can
	 * share it.
	 */
	private static final Gson gson = new Gson();

	public static <T> T parse(String json, Class<T> clazz) throws IOException {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new JsonParseIOException(e);
		}
	}

	/**
	 * Reads one field of a JSON object, e.g. "data" of {"key":200,"data":{..}}. A missing field
	 * gives null.
	 */
	public static <T> T parse(String json, String field, Class<T> clazz) throws IOException {
		try {
			return gson.fromJson(getField(json, field), clazz);
		} catch (JsonParseException e) {
			throw new JsonParseIOException(e);
		}
	}

	/**
	 * Reads a JSON array as a list; type is the list type, e.g. a TypeToken of ArrayList<T>.
	 */
	public static <T> ArrayList<T> fromJson(String json, Type type, Class<T> clazz) throws IOException {
		try {
			// Generic types are erased, so the element type comes from type, not from clazz.
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new JsonParseIOException(e);
		}
	}

	/**
	 * Reads a JSON array as an array; type is the array type, e.g. T[].
	 */
	public static <T> T[] parseArray(String json, Type type, Class<T> clazz) throws IOException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new JsonParseIOException(e);
		}
	}

	/**
	 * Reads the array in one field of a JSON object, e.g. "cityList" of {"cityList":[..]}.
	 */
	public static <T> T[] parseArrayField(String json, Type type, String field, Class<T> clazz) throws IOException {
		try {
			return gson.fromJson(getField(json, field), type);
		} catch (JsonParseException e) {
			throw new JsonParseIOException(e);
		}
	}

	private static JsonElement getField(String json, String field) {
		// Empty input gives a null object and so a null field; JSON that is not an object throws a
		// JsonParseException, which the callers wrap.
		JsonObject object = gson.fromJson(json, JsonObject.class);
		if (object == null) {
			return null;
		}
		// A missing field yields null, and Gson turns a null element into a null result.
		return object.get(field);
	}
}
