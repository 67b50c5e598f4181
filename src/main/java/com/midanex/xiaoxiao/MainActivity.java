/*
 * Hosts a Cocos2d-x game and connects its native code to the payment, Xiaomi login, analytics and
 * ad SDKs. onCreate stores the activity in the static mJni, which every static entry point later
 * relies on, then runs SDK setup, Xiaomi login and ad setup in that order. A purchase starts at
 * pay and is posted to handlerBuy, which looks up a gift record by index. It then uses Xiaomi
 * payment when showType is 1 and SDK.startPay otherwise. Both paths can end by handing a result
 * code to native buySuccess on the GL thread.
 */
package com.midanex.xiaoxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vendor.sdk.core.Cfg;
import com.vendor.sdk.core.SdkInit;
import com.weltavel.sdk.adinit.MlyAd;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.listener.MlyADCallback;
import com.weltavel.sdk.sdkinit.MlySDK;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.HashMap;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.mly.SDK;
import org.mly.callback.ISDKCallback;

public class MainActivity extends Cocos2dxActivity {

	/**
	 * Selects the payment path: 1, the default, means Xiaomi payment and any other value means
	 * SDK.startPay; getShowType reports true only for 0.
	 */
	public static int showType = 1;
	public static Toast toast;
	public static String text;

	private ScreenOrientation orientation = ScreenOrientation.vertical;
	private int demoScreenOrientation = 1;
	private static String session;
	private static MiAccountInfo accountInfo;

	private static int indexBuy = 0;
	/**
	 * Set in onCreate and read by pay, showToast, exitGame and the handlers, so none of them
	 * should run before the activity has been created.
	 */
	private static MainActivity mJni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mJni = this;
		MyApplication.getInstance().addActivity(this);
		initSDK();
		initXiaoMiSDK();
		initAd();
	}

	private void initSDK() {
		SDK.init(mJni, new ISDKCallback() {
			@Override
			public void onSuccess(int i, HashMap hashMap) {
				// Takes the value the SDK reports, then forces 1 when an operator ID is present
				// and does not begin with "460"; an empty operator ID leaves the SDK value in
				// place.
				showType = SDK.getExtraValue();
				String operatorID = SDK.getDeviceInfo(6);
				if (!TextUtils.isEmpty(operatorID)) {
					if (!operatorID.startsWith("460")) {
						showType = 1;
					}
				}
			}

			@Override
			public void onProgress(int i, String s, String s1) {

			}

			@Override
			public void onFail(int i, int i1, String s) {

			}
		});
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(mJni);
		Cfg channelConfig = new Cfg();
		channelConfig.mChannelID = "";
		SdkInit.init(mJni, channelConfig);
		SdkInit.initKeys(mJni, "5e67acef-f36b-4487-99cd-cae22e819172",
				"b585598b4385e539");
	}


	private void initXiaoMiSDK() {
		MiCommplatform.getInstance().miLogin(mJni,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code,
												   MiAccountInfo account) {
						switch (code) {
							case 0:
								// The session is kept statically so exitGame can tell from a
								// non-empty value that login succeeded.
								accountInfo = account;
								session = account.getSessionId();
								handler.sendEmptyMessage(30000);
								break;
							case -18006:
								/**
								 * 用户登录处于进行中
								 */
								handler.sendEmptyMessage(70000);
								break;
							default:
								// 登录失败
								handler.sendEmptyMessage(40000);
								break;
						}
					}
				});
	}

	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 103:
					// Cancelling the previous toast first makes a burst of showToast calls replace
					// the visible message rather than queue behind it.
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(mJni, text, Toast.LENGTH_SHORT);
					toast.show();
					break;
				default:
					break;
			}
		}
	};

	private void initAd() {
		try {
			MlySDK.init(mJni, new MSDKCallback() {

				/**
				 * 初始化成功回调
				 *
				 * @param str
				 */
				@Override
				public void onSuccess(String str) {

				}

				/**
				 * 初始化失败回调
				 *
				 * @param str
				 */
				@Override
				public void onFail(String str) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "number,name,price,code": the first field is the billing index for SDK.startPay and
	 * the fourth is the Xiaomi product code. Indexes outside 100 to 111 yield an empty string.
	 */
	private static String getGiftNameByIndex(int billIndex) {
		String result = "";
		switch (billIndex) {
			case 100:
				result = "1,至尊大礼包,30,废除";
				break;
			case 101:
				result = "2,新手礼包,20,废除";
				break;
			case 102:
				result = "3,限时礼包,0.1,废除";
				break;
			case 103:
				result = "4,购买体力,10.00,A1";
				break;
			case 104:
				result = "5,炸弹礼包,6.00,A2";
				break;
			case 105:
				result = "6,变色礼包,6.00,A3";
				break;
			case 106:
				result = "7,刷新礼包,6.00,A4";
				break;
			case 107:
				result = "8,清除所有水果,5.00,A5";
				break;
			case 108:
				result = "9,复活,10.00,A6";
				break;
			case 109:
				result = "10,开局礼包,20,废除";
				break;

			case 110:
				result = "11,购买时间,10.00,A7";
				break;
			case 111:
				result = "12,每日签到,30,废除";
				break;
		}
		return result;
	}

	private static Handler handlerBuy = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					indexBuy = msg.arg1;
					// Example: pay(104) arrives here with arg1 104 and gives "5,炸弹礼包,6.00,A2";
					// with showType 1 the Xiaomi path gets product code "A2", otherwise paySDK
					// gets "5".
					String giftName = getGiftNameByIndex(indexBuy);
					String info[] = giftName.split(",");

					if (showType == 1) {
						payXiaoMi(info);
					} else {
						paySDK(info[0]);
					}
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Called from the game side and only posts a message, so the purchase starts on handlerBuy's
	 * thread. 999 and 998 become message codes 1 and 2; every other value travels in arg1 under
	 * code 0.
	 */
	public static void pay(int orderIndex) {
		if (orderIndex == 999) {
			Message msg = handlerBuy.obtainMessage(1);
			handlerBuy.sendMessage(msg);
		} else if (orderIndex == 998) {
			Message msg = handlerBuy.obtainMessage(2);
			handlerBuy.sendMessage(msg);
		} else {
			Message msg = handlerBuy.obtainMessage(0);
			msg.arg1 = orderIndex;
			handlerBuy.sendMessage(msg);
		}
	}

	public static void paySDK(String code) {
		SDK.setPayToastInfo(false);
		// parseInt throws on a non-numeric value, so code must be the leading number of a gift
		// record.
		int mBillingIndex = Integer.parseInt(code);
		SDK.startPay(mBillingIndex, new ISDKCallback() {
			@Override
			public void onSuccess(int i, HashMap hashMap) {
				// Result codes passed to the game: 0 on success, 1 on failure.
				buySuccessJava(0);

			}

			@Override
			public void onProgress(int i, String s, String s1) {

			}

			@Override
			public void onFail(int i, int i1, String s) {
				buySuccessJava(1);

			}
		});
	}

	private static String getBillingIndex(int billIndex) {
		// Pads the index to three digits for values up to 99: 5 gives "005" and 12 gives "012".
		return billIndex < 10 ? "00" + billIndex : "0" + billIndex;
	}

	public static void buySuccessJava(final int realIndex) {
		// queueEvent makes the native call run on the renderer thread instead of the thread of the
		// SDK callback or handler.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				buySuccess(realIndex);
			}
		});
	}

	/**
	 * Turns a Xiaomi pay result code into a toast; only code 0 reports success to the game, and
	 * failures and cancellations never call buySuccess.
	 */
	private static Handler handlerPay = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					Toast.makeText(mJni, "购买成功", Toast.LENGTH_LONG).show();
					buySuccessJava(0);
					break;
				case -18003:
					Toast.makeText(mJni, "购买失败", Toast.LENGTH_LONG).show();
					break;
				case -18004:
				case -12:
					Toast.makeText(mJni, "取消购买", Toast.LENGTH_LONG).show();
					break;
				case -18005:
					Toast.makeText(mJni, "您已经购买过，无需购买", Toast.LENGTH_LONG)
							.show();
					break;
				case -18006:
					Toast.makeText(mJni, "正在执行，不要重复操作", Toast.LENGTH_SHORT)
							.show();
					break;
				case -102:
					Toast.makeText(mJni, "您还没有登陆，请先登陆", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
			}
		}
	};

	private static void payXiaoMi(String[] info) {
		// The fourth field of the gift record is the Xiaomi product code; the quantity is always
		// one.
		String productCode = info[3];
		int quantity = 1;
		MiBuyInfo miBuyInfo = createMiBuyInfo(productCode, quantity);

		MiCommplatform.getInstance().miUniPay(mJni, miBuyInfo,
				new OnPayProcessListener() {

					@Override
					public void finishPayProcess(int code) {
						handlerPay.sendEmptyMessage(code);
					}
				});
	}

	private static MiBuyInfo createMiBuyInfo(String productCode, int quantity) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setProductCode(productCode); // 设置商品code
		miBuyInfo.setCount(quantity); // 设置购买的数量
		// A fresh random UUID gives each purchase its own order ID.
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString()); // 设置cp订单号
		return miBuyInfo;
	}

	public static void exitGame() {
		// An empty session means login never succeeded, so the exit dialog is skipped and the call
		// does nothing.
		if (TextUtils.isEmpty(session)) {
			return;
		}
		MiCommplatform.getInstance().miAppExit(mJni, new OnExitListner() {
			public void onExit(int code) {
				// Only code 10001 ends the process; any other result leaves the game running.
				if (code == 10001) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();

		// Analytics resume and pause are paired with the activity lifecycle so that session time
		// is tracked.
		UMGameAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
				this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static boolean getShowType() {
		if (showType == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void getAd() {
		// Starts ad setup with type 0 on each call; both results are ignored.
		MlyAd.init(mJni, 0, new MlyADCallback() {
			@Override
			public void onSuccess(String s) {

			}

			@Override
			public void onFail(String s) {

			}
		});
	}

	public static MainActivity getInstance() {
		return mJni;
	}

	public static void showToast(String str) {
		// The text goes into a static field before the post, so a second call made before the
		// message is handled overwrites it.
		text = str;
		// handler shows the toast for message 103
		handler.sendEmptyMessage(103);

	}

	public static native void buySuccess(int index);

}
