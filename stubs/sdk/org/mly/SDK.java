/*
 * Stand-in for the org.mly billing SDK, which no registry here serves. init answers success;
 * getExtraValue is the pay channel its server would send (0 unless a test sets another); every
 * payment answers unpaid unless a test sets paid.
 */
package org.mly;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.mly.callback.ISDKCallback;

public class SDK {

	private static Activity activity;

	public static int extraValue = 0;
	public static boolean paid = false;
	public static boolean payToastInfo;
	public static int billingIndex;

	public static void init(Activity initActivity, ISDKCallback callback) {
		activity = initActivity;
		callback.onSuccess(0, new HashMap<String, Object>());
	}

	public static int getExtraValue() {
		return extraValue;
	}

	// 6: the SIM operator; the stand-in knows no other item
	public static String getDeviceInfo(int item) {
		if (item != 6)
			return null;
		return ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	public static void setPayToastInfo(boolean show) {
		payToastInfo = show;
	}

	public static void startPay(int index, ISDKCallback callback) {
		billingIndex = index;
		if (paid)
			callback.onSuccess(index, new HashMap<String, Object>());
		else
			callback.onFail(index, -1, "unpaid");
	}

}
