/*
 * Keeps every value as its toString() text in one private preferences file. A null value stores
 * null, which removes the key. get casts the default to String, so a non-String default throws
 * ClassCastException.
 */
package com.weltavel.sdk.utils;

import android.content.Context;

public class SPUtils {

	private static final String FILE_NAME = "mly_sdk";

	public static void put(Context context, String key, Object value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value == null ? null : value.toString()).apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString(key, (String) defaultValue);
	}

}
