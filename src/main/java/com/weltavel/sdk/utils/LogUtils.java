/*
 * Writes info logs under one fixed tag, but only while the public isDebug flag is true.
 */
package com.weltavel.sdk.utils;

import android.util.Log;

public class LogUtils {

	public static boolean isDebug = true;
	private static final String TAG = "MlySDK";

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

}
