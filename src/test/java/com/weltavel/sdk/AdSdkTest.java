/*
 * Runs the ad SDK through the game's activity against the local HTTP server from Host.adServer,
 * which the JVM's HTTP proxy setting sends requests to. The tests check that a token is stored and
 * init reports success, and that an ad opens in a dialog that can be closed. They also check that
 * no ad request goes out without a token and that an unknown token fails with 401. The device id
 * and redirect helpers are covered, and so is the debug flag's control of logging. JUnit makes a
 * new instance for each test, so success and failure start null every time.
 */
package com.weltavel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.midanex.xiaoxiao.Host;
import com.midanex.xiaoxiao.MainActivity;
import com.weltavel.adserver.AdServer;
import com.weltavel.sdk.adinit.MlyAd;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.listener.MlyADCallback;
import com.weltavel.sdk.sdkinit.MlySDK;
import com.weltavel.sdk.utils.SPUtils;
import com.weltavel.sdk.utils.StringUtils;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// the ad SDK as the game runs it, against the ad server stand-in
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	private AdServer server;
	private String success;
	private String failure;

	/**
	 * Keeps only the failure code and ignores success, so tests that use it wait only for a
	 * failure.
	 */
	private final MlyADCallback callback = new MlyADCallback() {
		public void onSuccess(String result) {
		}

		public void onFail(String code) {
			failure = code;
		}
	};

	@Before
	public void pointAtTheAdServer() throws Exception {
		// Host starts the server once and keeps it in a static field, so all tests share it and
		// its request log.
		server = Host.adServer();
	}

	@Test
	public void startStoresATokenAndTellsTheCaller() throws Exception {
		// With a SIM, startGame already waits up to 5000 ms for the token to be stored.
		MainActivity activity = Host.startGame("46000");
		assertTrue(Host.hasToken(activity));
		MlySDK.init(activity, new MSDKCallback() {
			public void onSuccess(String str) {
				success = str;
			}

			public void onFail(String str) {
				failure = str;
			}
		});
		Host.idleUntil(() -> success != null, 5000);
		// 201 is the status_code the local server sends when it creates a player token.
		assertEquals("201", success);
	}

	@Test
	public void getAdShowsTheAdUntilClosed() throws Exception {
		Host.startGame("46000");
		MainActivity.getAd();
		// The dialog appears only after network work and a callback, so the test polls for it.
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView webView = (WebView) dialog.findViewById(com.midanex.xiaoxiao.R.id.wb_dialog);
		// Place 0 becomes a url ending in /ad/0 in the server's urlData, and the WebView is
		// expected to load it.
		assertEquals("http://stat.adsdk.example/ad/0", shadowOf(webView).getLastLoadedUrl());
		dialog.findViewById(com.midanex.xiaoxiao.R.id.imgBtn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void getAdWithoutATokenSendsNothing() throws Exception {
		Host.startGame(null); // without a SIM the ad SDK gets no token
		// Clears the startup requests, so only a request from getAd would count.
		server.requests.clear();
		MainActivity.getAd();
		// The wait is expected to run its full 1000 ms; the shorter bound keeps the test quick.
		Host.idleUntil(() -> server.requests.contains("/api/V1/advert/initAd"), 1000);
		assertFalse(server.requests.contains("/api/V1/advert/initAd"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedTokenFailsWithoutAnAd() throws Exception {
		MainActivity activity = Host.startGame(null);
		// The server never issued this token, so its initAd check answers 401.
		SPUtils.put(activity, "token", "never-issued");
		MlyAd.init(activity, 0, callback);
		Host.idleUntil(() -> failure != null, 5000);
		// The 401 is expected to reach onFail as text containing the status code.
		assertTrue(failure.contains("401"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void getUUIdReadsTheServersId() {
		assertFalse(MlyAd.getUUId().isEmpty());
	}

	@Test
	public void getHeaderFieldReadsTheRedirect() throws Exception {
		// The server answers /ad/7 with a 302 whose Location carries adspacekey=7.
		String location = MlyAd.getHeaderField("http://stat.adsdk.example/ad/7");
		assertEquals("7", StringUtils.urlSplit(location).get("adspacekey"));

		// Binding port 0 takes a free port, and closing it leaves nothing listening. The JDK does
		// not proxy 127.* by default, so the connection is refused and "" is expected.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals("", MlyAd.getHeaderField("http://127.0.0.1:" + closed.getLocalPort() + "/ad/7"));
	}

	@Test
	public void isDebugTurnsTheLogOff() throws Exception {
		MainActivity activity = Host.startGame(null);
		MlySDK.isDebug(false);
		// Cleared after debug is turned off, so only logs from the next init count; the check runs
		// without idling, so it sees only what init logs straight away.
		ShadowLog.clear();
		MlyAd.init(activity, 0, callback);
		assertTrue(ShadowLog.getLogsForTag("MlySDK").isEmpty());
		MlySDK.isDebug(true);
		// Not cleared again: any log under this tag from this call makes the list non-empty.
		MlyAd.init(activity, 0, callback);
		assertFalse(ShadowLog.getLogsForTag("MlySDK").isEmpty());
	}

}
