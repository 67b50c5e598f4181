/*
 * Splits the query part of a URL into a key-to-value map.
 */
package com.weltavel.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

	// url的参数: key=value&key=value
	public static Map<String, String> urlSplit(String url) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads the text after the first '?', or the whole string when there is none, since
		// indexOf gives -1. Pairs without '=' or with an empty key are dropped, and a repeated key
		// keeps its last value: "x?a=1&=2&b&a=3" gives {a=3}.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}

}
