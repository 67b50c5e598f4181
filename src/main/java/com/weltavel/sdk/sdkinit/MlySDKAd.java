/*
 * Makes sure the player has a token and then requests an ad for the given place, forwarding
 * MlyAd's results to an MSDKCallback. If no token is stored, it repeats the player registration
 * from MlySDK.init, saves the returned token and only then calls MlyAd.init through MlyAdInit. If
 * a token already exists, it calls MlyAd.init directly. Both paths wrap the MSDKCallback in an
 * MlyADCallback that passes through the success text or the failure reason.
 */
package com.weltavel.sdk.sdkinit;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltavel.sdk.adinit.MlyAd;
import com.weltavel.sdk.exception.InitException;
import com.weltavel.sdk.listener.HttpCallbackStringListener;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.listener.MlyADCallback;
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

public class MlySDKAd {

	private static MlySDKAd sInstance = null;

	private MlySDKAd() {
		// private constructor forbids external creation
	}

	private synchronized static MlySDKAd defaultSDK() {
		if (sInstance == null)
			sInstance = new MlySDKAd();
		return sInstance;
	}

    /**
     * A null activity fails here with a NullPointerException, since it has no explicit check.
     */
    private static void init(final Activity activity, final int place,final MSDKCallback callback) throws Exception {

        // get meta data
        ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
        // metaData is null when the manifest has no meta-data at all, which makes this line throw.
        String mlyKey = appInfo.metaData.getString("MLY_KEY");
        // Saved before the null check, so a missing key is stored as null.
        SPUtils.put(activity, "mlyKey", mlyKey);
        LogUtils.i("1.mlyKey======="+mlyKey);
        if (mlyKey == null)
            throw new InitException("appkey is null");

        // Checked after the key lookup, so a missing key is reported first.
        if (callback == null) {
            throw new InitException("You should define callback listener first");
        }

        // Whether a non-blank token is stored decides the path: register first, or go straight to
        // the ad request.
        String token= (String) SPUtils.get(activity, "token", "");
        LogUtils.i("2.token======="+(token.trim().length() > 0 ? "***" : ""));

        if(token.trim().length()==0){

            String UrlString = "http://stat.adsdk.example/api/V1/init/player";
            String IMSIString = PhoneUtils.getIMSI(activity);
            String IMEIString = PhoneUtils.getIMEI(activity);

            // Uses the same encryption and encoding as MlySDK.init, so both send the same form
            // fields.
            String IMSIEncrypt = AESUtils.AES_Encrypt("YOUR_AES_KEY_16B",IMSIString);
            String IMEIEncrypt = AESUtils.AES_Encrypt("YOUR_AES_KEY_16B",IMEIString);

            String IMSIencode = URLEncoder.encode(IMSIEncrypt, "UTF-8");
            String IMEIencode = URLEncoder.encode(IMEIEncrypt, "UTF-8");
            LogUtils.i("3.IMSIencode======="+IMSIencode +"");
            LogUtils.i("4.IMEIencode======="+IMEIencode +"");

            // 调用初始化接口if返回success取出token 存入本地数据库中
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("appkey", mlyKey);
                map.put("s", IMSIencode +"");
                map.put("e", IMEIencode +"");
                HttpUtils.doPost(activity, UrlString, new HttpCallbackStringListener() {
                            @Override
                            public void onFinish(String response) {
                                        LogUtils.i("5.response======="+response);
                                try {
                                    JSONObject object = new JSONObject(response);

                                    String status_code = object.getString("status_code");
                                    // The token must be saved before MlyAdInit, because MlyAd.init
                                    // reads it from SPUtils and makes no request while it is
                                    // blank.
                                    if(status_code.equals("201")){
                                        String data =object.getString("data");
                                        JSONObject object2=new JSONObject(data);
                                        String token = object2.getString("token");
                                        LogUtils.i("6.token=======***");
                                        SPUtils.put(activity, "token", token);
                                        MlyAdInit(activity, place, callback);
                                    }else{
                                        // A non-201 reply stops here, so no ad request is made.
                                        callback.onFail("" +status_code);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onFail(e+"");
                                }
                            }
                            @Override
                            public void onError(Exception e) {
                                // Network failures of the registration request are passed to the
                                // caller's callback as text.
                                callback.onFail(e+"");
                            }
                        }, map);

            } catch (Exception e) {
                callback.onFail(e+"");
            }
        }else if(token.trim().length()!=0){
            LogUtils.i("用户初始化完成token:***place"+place);
            // The adapter forwards results unchanged, so callers receive MlyAd's messages, for
            // example the 201 success text with the raw response attached.
            MlyAd.init(activity, place, new MlyADCallback() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(String e) {
                    callback.onFail(e);
                }
            });
            return;
        }

    }
    // 展示广告
    private static void MlyAdInit(final Activity activity, final int place, final MSDKCallback callback) {

        // Runs inside the registration callback, after the token has been saved.
        MlyAd.init(activity, place,new MlyADCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String code) {
                callback.onFail(code);
            }
        });
        return;

    }

}
