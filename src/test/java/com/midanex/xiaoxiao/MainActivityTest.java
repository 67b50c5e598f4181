/*
 * Drives the activity under Robolectric and calls its static entry points, with the sign-in, pay
 * and exit result codes set per test. The tests check the shown view, the chosen pay channel,
 * exit, payment results and toasts. Each test builds a fresh activity after giving the emulated
 * device a SIM operator code. idle() runs queued main-looper work before any toast or game-event
 * check. The platform singleton, the SDK statics and the activity's static session outlive a
 * single activity, so @Before resets them first.
 */
package com.midanex.xiaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mly.SDK;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

// MainActivity driven as the game drives it: started, then its static methods
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MiCommplatform mi = MiCommplatform.getInstance();

	@Before
	public void freshProcess() throws Exception {
		// session is static, since it is set on a null target, so without this an earlier test's
		// value would carry into the next.
		Field session = MainActivity.class.getDeclaredField("session");
		session.setAccessible(true);
		session.set(null, null);
		// Default codes are sign-in 0, pay -18003 and exit 10001; tests that need other outcomes
		// change them after this.
		mi.loginCode = 0;
		mi.payCode = -18003;
		mi.exitCode = 10001;
		// The channel test relies on this 0.
		SDK.extraValue = 0;
		SDK.paid = false;
	}

	/**
	 * The SIM is set before building, so the activity sees that operator through create, start and
	 * resume.
	 */
	private static ActivityController<MainActivity> start(String simOperator) {
		Host.giveSim(simOperator);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Runs everything queued on the main looper; the pay and toast tests call it after each static
	 * call before checking.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameViewAndReachesUmeng() throws Exception {
		ActivityController<MainActivity> controller = start("46000");
		MainActivity activity = controller.get();
		assertSame(Cocos2dxGLSurfaceView.getInstance(),
				((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// Expects starting the activity to have added it to the application's list.
		assertTrue(MyApplication.getInstance().activityList.contains(activity));

		// Umeng keeps its session in this file, from its own thread
		final SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		// Polls up to 5000 ms because the value is written off the main thread; pause comes only
		// after it, so the end time checked next comes from onPause.
		Host.idleUntil(() -> umeng.getString("session_id", null) != null, 5000);
		assertTrue(umeng.getString("session_id", null) != null);
		controller.pause();
		Host.idleUntil(() -> umeng.getLong("a_end_time", 0) > 0, 5000);
		assertTrue(umeng.getLong("a_end_time", 0) > 0);
	}

	@Test
	public void payChannelFollowsTheSdkAndTheSimOperator() {
		// With extraValue 0, SIM "46000" is expected to give true and "31026" false; the second
		// start builds a new activity in the same test.
		start("46000");
		assertTrue(MainActivity.getShowType());
		start("31026");
		assertFalse(MainActivity.getShowType());
	}

	@Test
	public void exitNeedsASessionAndTheirConfirmation() {
		// Sign-in answers -18006 instead of 0, and the test expects exit then to leave the process
		// running.
		mi.loginCode = -18006;
		start("46000");
		MainActivity.exitGame();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		mi.loginCode = 0;
		// Signed in this time, but exit answers 10002 instead of 10001, so still no kill is
		// expected.
		mi.exitCode = 10002;
		start("46000");
		MainActivity.exitGame();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Same activity and session, back to 10001, and exit must now kill the process; this check
		// comes last because wasKilled stays true for the rest of the test.
		mi.exitCode = 10001;
		MainActivity.exitGame();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void payOnTheXiaomiChannel() {
		// SIM "31026" selects the false channel, where item 103 is expected to become product
		// "A1", count 1, with a non-empty order id.
		start("31026");
		MainActivity.pay(103);
		idle();
		MiBuyInfo buyInfo = mi.buyInfo;
		assertEquals("A1", buyInfo.getProductCode());
		assertEquals(1, buyInfo.getCount());
		assertFalse(buyInfo.getCpOrderId().isEmpty());
		// With pay code -18003, a failure toast and no queued game event are expected.
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxGLSurfaceView.getInstance().events.isEmpty());

		// With 0, a success toast and exactly one queued event are expected; the failed attempt
		// added none, so the size is 1.
		mi.payCode = 0;
		MainActivity.pay(103);
		idle();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Cocos2dxGLSurfaceView.getInstance().events.size());
	}

	@Test
	public void payOnTheSdkChannel() {
		// SIM "46000" selects the billing SDK channel, where item 104 is expected as billing index
		// 5 and one game event is queued.
		start("46000");
		MainActivity.pay(104);
		idle();
		assertEquals(5, SDK.billingIndex);
		assertEquals(1, Cocos2dxGLSurfaceView.getInstance().events.size());
	}

	@Test
	public void showToastReplacesTheLastToast() {
		start("46000");
		MainActivity.showToast("体力不足");
		idle();
		Toast first = ShadowToast.getLatestToast();
		MainActivity.showToast("已签到");
		idle();
		// The second showToast must cancel the first toast, and the latest text must be the second
		// message.
		assertTrue(shadowOf(first).isCancelled());
		assertEquals("已签到", ShadowToast.getTextOfLatestToast());
	}

}
