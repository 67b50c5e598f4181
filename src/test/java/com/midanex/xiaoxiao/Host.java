package com.midanex.xiaoxiao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.weltavel.adserver.AdServer;
import com.weltavel.sdk.utils.SPUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

// the host's part of a run: the device's ids, the ad server stand-in, the main looper
public class Host {

	private static AdServer adServer;

	public static AdServer adServer() throws IOException {
		if (adServer == null) {
			adServer = AdServer.start();
			adServer.useAsProxy();
		}
		return adServer;
	}

	public static void giveSim(String simOperator) {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		tm.setDeviceId("860000000000001");
		tm.setSubscriberId(simOperator + "0123456789");
		tm.setSimOperator(simOperator);
	}

	// starts the game as Android does; with a SIM, waits for the ad SDK's token
	public static MainActivity startGame(String simOperator) throws InterruptedException {
		if (simOperator != null)
			giveSim(simOperator);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (simOperator != null)
			idleUntil(() -> hasToken(activity), 5000);
		return activity;
	}

	public static boolean hasToken(Context context) {
		return !SPUtils.get(context, "token", "").equals("");
	}

	// idles the main looper until done, or the time passes
	public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

}
