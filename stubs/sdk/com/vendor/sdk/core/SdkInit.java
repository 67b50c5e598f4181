/*
 * Stand-in for the vendor SDK com.vendor.sdk.core, which no registry here serves:
 * it keeps the channel config and keys it is given.
 */
package com.vendor.sdk.core;

import android.app.Activity;

public class SdkInit {

	public static Cfg cfg;
	public static String appId;
	public static String appKey;

	public static void init(Activity activity, Cfg config) {
		cfg = config;
	}

	public static void initKeys(Activity activity, String id, String key) {
		appId = id;
		appKey = key;
	}

}
