/*
 * Stand-in for the Xiaomi game center SDK's MiCommplatform (sign-in, billing, exit), which no
 * registry here serves. Sign-in answers 0 with a fresh session, pay answers unpaid (-18003) and
 * exit answers 10001 (the player confirmed); only a test sets other codes.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

	private static final MiCommplatform instance = new MiCommplatform();

	public int loginCode = 0;
	public int payCode = -18003;
	public int exitCode = 10001;
	public MiBuyInfo buyInfo;

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0
				? new MiAccountInfo(UUID.randomUUID().toString()) : null);
	}

	public void miUniPay(Activity activity, MiBuyInfo miBuyInfo,
			OnPayProcessListener listener) {
		buyInfo = miBuyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}

}
