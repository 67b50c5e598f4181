/*
 * Reads the device identifier and the subscriber identifier from the telephony service, and
 * returns null when that service is unavailable.
 */
package com.weltavel.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
	
	@SuppressLint("HardwareIds")
	public static String getIMEI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// Reading these identifiers needs the phone-state permission at runtime; without it
			// the platform throws SecurityException.
			return tm.getDeviceId();
		}
		return null;
	}
	
	@SuppressLint("HardwareIds")
	public static String getIMSI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			return tm.getSubscriberId();
		}
		return null;
	}
}
