/*
 * Registers the player with the init endpoint. It reads MLY_KEY from the manifest metadata,
 * encrypts and URL-encodes the IMSI and IMEI, and posts them with the key. On a 201 reply it
 * stores the returned token, which MlyAd.init later needs, then reports through MSDKCallback.
 * Exceptions for missing arguments are thrown to the caller, while network and parse failures go
 * to callback.onFail.
 */
package com.weltavel.sdk.sdkinit;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltavel.sdk.exception.InitException;
import com.weltavel.sdk.listener.HttpCallbackStringListener;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.utils.AESUtils;
import com.weltavel.sdk.utils.HttpUtils;
import com.weltavel.sdk.utils.LogUtils;
import com.weltavel.sdk.utils.PhoneUtils;
import com.weltavel.sdk.utils.SPUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MlySDK {

	private static MlySDK sInstance = null;

	private MlySDK() {
		// private constructor forbids external creation
	}

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public synchronized static MlySDK defaultSDK() {
		if (sInstance == null)
			sInstance = new MlySDK();
		return sInstance;
	}

	public static void init(final Activity activity, final MSDKCallback callback)
			throws Exception {

		if (activity == null) {
			throw new InitException("activity is null");
		}

		// get meta data
		ApplicationInfo appInfo = activity.getPackageManager()
				.getApplicationInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA);
		// ApplicationInfo.metaData is null when the manifest declares no meta-data, and this call
		// then throws.
		String mlyKey = appInfo.metaData.getString("MLY_KEY");
		// Stored before the null check, so a missing key is saved as null before the exception is
		// thrown.
		SPUtils.put(activity, "mlyKey", mlyKey);
		if (mlyKey == null)
			throw new InitException("appkey is null");

		// Checked after the key lookup, so a missing key is reported before a missing callback.
		if (callback == null) {
			throw new InitException("You should define callback listener first");
		}

		String UrlString = "http://stat.adsdk.example/api/V1/init/player";
		String IMSIString = PhoneUtils.getIMSI(activity);
		String IMEIString = PhoneUtils.getIMEI(activity);

		String IMSIEncrypt = AESUtils.AES_Encrypt("YOUR_AES_KEY_16B",
				IMSIString);
		String IMEIEncrypt = AESUtils.AES_Encrypt("YOUR_AES_KEY_16B",
				IMEIString);

		// URL-encoded so any reserved characters in the encrypted strings survive as form values.
		String IMSIencode = URLEncoder.encode(IMSIEncrypt, "UTF-8");
		String IMEIencode = URLEncoder.encode(IMEIEncrypt, "UTF-8");

		// 调用初始化接口if返回success取出token 存入本地数据库中
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("appkey", mlyKey);
			map.put("s", IMSIencode + "");
			map.put("e", IMEIencode + "");
			HttpUtils.doPost(activity, UrlString,
					new HttpCallbackStringListener() {

						@Override
						public void onFinish(String response) {

							try {
								JSONObject object = new JSONObject(response);

								String status_code = object
										.getString("status_code");
								// getString also turns a numeric status_code into text, so both
								// 201 and "201" pass.
								if (status_code.equals("201")) {
									String data = object.getString("data");
									JSONObject object2 = new JSONObject(data);
									String token = object2.getString("token");
									// Saved under "token", the key that MlyAd.init and MlySDKAd
									// read.
									SPUtils.put(activity, "token", token);
									callback.onSuccess(status_code);
								} else {
									callback.onFail(status_code);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								callback.onFail(e + "");
							}
						}

						@Override
						public void onError(Exception e) {
							callback.onFail(e + "");
						}
					}, map);

		} catch (Exception e) {
			// Catches exceptions thrown while the request is being started.
			callback.onFail(e + "");
		}

	}
	
	/**
	 * Sets a global LogUtils flag that affects all later logging.
	 */
	public static void isDebug(boolean isDebug) {
		LogUtils.isDebug = isDebug;
	}


}
