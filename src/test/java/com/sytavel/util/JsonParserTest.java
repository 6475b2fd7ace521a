/*
 * Checks that JsonParser turns area JSON into AreaItem objects in five ways: a whole object, the
 * value under one field of an object, a list through a Gson TypeToken, a top-level array, and an
 * array stored under a field. It also fixes how failure works. Malformed text throws IOException,
 * and so does a document of a different shape than the one asked for. Empty or null text gives
 * null instead.
 */
package com.sytavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.AreaItem;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric: the error path logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParserTest {

	/**
	 * Two areas, and the first has one sub-area under "Next". The list, array and field readers
	 * all share it, so index 1 is always Tainan with ID "2".
	 */
	private static final String AREAS = "[{\"ID\":\"1\",\"Name\":\"Taipei\",\"Next\":[{\"ID\":\"11\",\"Name\":\"Daan\"}]},"
			+ "{\"ID\":\"2\",\"Name\":\"Tainan\"}]";

	@Test
	public void readsObjectsFieldsListsAndArrays() throws IOException {
		// The JSON key "Next" ends up in getSubAreaItem(), so the mapping does not follow the Java
		// names. Element 0 of that nested array is Daan.
		assertEquals("Daan", JsonParser.parse("{\"ID\":\"1\",\"Next\":[{\"Name\":\"Daan\"}]}", AreaItem.class)
				.getSubAreaItem()[0].getName());
		// With a field name, only the object under "data" becomes the AreaItem; the sibling
		// "key":200 plays no part.
		assertEquals("Taipei", JsonParser.parse("{\"key\":200,\"data\":{\"Name\":\"Taipei\"}}", "data",
				AreaItem.class).getName());
		// A missing field gives null, not an exception.
		assertNull(JsonParser.parse("{\"key\":200}", "data", AreaItem.class));
		// fromJson gets the full generic list type from the anonymous TypeToken subclass, and the
		// element class separately.
		ArrayList<AreaItem> list = JsonParser.fromJson(AREAS, new TypeToken<ArrayList<AreaItem>>() {
		}.getType(), AreaItem.class);
		assertEquals("Tainan", list.get(1).getName());
		assertEquals(2, JsonParser.parseArray(AREAS, AreaItem[].class, AreaItem.class).length);
		// parseArrayField reads the array stored under "cityList"; element 1 is the second area,
		// with ID "2".
		assertEquals("2", JsonParser.parseArrayField("{\"cityList\":" + AREAS + "}", AreaItem[].class, "cityList",
				AreaItem.class)[1].getID());
	}

	@Test
	public void malformedJsonOrAnotherShapeThrowsIOException() {
		// The first input is truncated. The second is valid JSON but an array where an object is
		// asked for, so a shape mismatch also counts as failure.
		String[] bad = { "{\"ID\":", "[{\"ID\":\"1\"}]" };
		for (String json : bad) {
			try {
				JsonParser.parse(json, AreaItem.class);
				// Passing the input to fail names the one that did not throw.
				fail(json);
			} catch (IOException expected) {
			}
		}
		try {
			// A top-level array has no "data" field, yet this throws rather than giving null as a
			// missing field does.
			JsonParser.parse("[1]", "data", AreaItem.class);
			fail();
		} catch (IOException expected) {
		}
		try {
			// An object where an array is asked for throws.
			JsonParser.parseArray("{\"ID\":\"1\"}", AreaItem[].class, AreaItem.class);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void emptyOrNullTextGivesNull() throws IOException {
		// Empty and null text are not parse errors: each reader gives null.
		assertNull(JsonParser.parse("", AreaItem.class));
		assertNull(JsonParser.parse(null, AreaItem.class));
		assertNull(JsonParser.parse("", "data", AreaItem.class));
		assertNull(JsonParser.parseArray("", AreaItem[].class, AreaItem.class));
	}
}
