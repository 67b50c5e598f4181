/*
 * Fetches the ad configuration for one placement using the token saved by the player init call,
 * parses the JSON reply into static model fields, reports the outcome through the callback and,
 * when the reply's show flag is set, opens a WebView dialog on the first returned URL. Parsing and
 * reading share static state: JsonInitAd must run before initAd or list are read, and urlBean is
 * created in init before getDouMengAd fills it. getDouMengAd chains getHeaderField, getUUId and
 * getGame on a worker thread.
 */
package com.weltavel.sdk.adinit;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.weltavel.sdk.exception.InitException;
import com.weltavel.sdk.listener.HttpCallbackStringListener;
import com.weltavel.sdk.listener.MlyADCallback;
import com.weltavel.sdk.models.InitAd;
import com.weltavel.sdk.models.URLbean;
import com.weltavel.sdk.utils.HttpUtils;
import com.weltavel.sdk.utils.LogUtils;
import com.weltavel.sdk.utils.MResource;
import com.weltavel.sdk.utils.SPUtils;
import com.weltavel.sdk.utils.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MlyAd {

	/**
	 * Created lazily by defaultSDK; every other member is static, so the instance itself carries
	 * no state.
	 */
	private static MlyAd sInstance = null;
	/**
	 * Rebuilt on each JsonInitAd call and read from init's response callback, so every call to
	 * init shares it.
	 */
	private static InitAd initAd;
	/**
	 * Created fresh by each init that has a token; getDouMengAd's worker thread later writes
	 * appkey and adSpaceKey into it.
	 */
	private static URLbean urlBean;

	private static InitAd.DataBean dataBean;
	private static InitAd.DataBean.ParamBean paramBean;
	private static InitAd.DataBean.UrlDataBean urlDataBean;
	/**
	 * Holds the urlData entries in response order; init only reads index 0.
	 */
	private static List<InitAd.DataBean.UrlDataBean> list = null;

	protected MlyAd() {
	}

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	protected synchronized static MlyAd defaultSDK() {
		if (sInstance == null) {
			sInstance = new MlyAd();
		}
		return sInstance;
	}

	// 展示面板
	public static void init(final Activity activity, int place,
			final MlyADCallback callback) {

		if (callback == null) {
			try {
				throw new InitException("You should define callback listener first");
			} catch (InitException e) {
				e.printStackTrace();
			}
		}

		if (activity == null) {
			try {
				throw new InitException("activity is null");
			} catch (InitException e) {
				e.printStackTrace();
			}
		}
		
		// The token is the value stored under "token" by MlySDK or MlySDKAd after a 201 reply;
		// with the empty default no request is sent and the callback is never called.
		String tokens = (String) SPUtils.get(activity, "token", "");
		LogUtils.i("7.tokens======="+(tokens.trim().length() > 0 ? "***" : ""));
		//如果用户拥有token就接着初始化
		if(tokens.trim().length() > 0){
			// 首次展示广告获取广告信息接口
			String urlString = "http://stat.adsdk.example/api/V1/advert/initAd";
			urlBean = new URLbean();
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				// place is the only form field; the token goes to doPost as its own argument.
				map.put("place", place);
				HttpUtils.doPost(activity, urlString, tokens,
								new HttpCallbackStringListener() {

									@Override
									public void onError(Exception e) {
										callback.onFail(e+"");
									}

									@Override
									public void onFinish(String response) {

										// Must come first because it replaces initAd and list; if
										// the JSON is malformed, parsing stops and fields not yet
										// read keep their defaults.
										JsonInitAd(response);

										LogUtils.i("8.response======="+response);
										// 201 is the success code; onSuccess fires before the show
										// check, so success is reported even when no dialog opens.
										if (initAd.getStatus_code() == 201) {
											callback.onSuccess("广告展示成功"+initAd.getStatus_code()+response);
											if (initAd.getData().getParam().isShow()) {// 是否展示
												LogUtils.i("9.isShow======="+initAd.getData().getParam().isShow());
												// Assumes urlData holds at least one entry whenever
												// show is true.
												LogUtils.i("10.getUrl======="+list.get(0).getUrl());
												String Url = list.get(0).getUrl();
												// ShowDialog inflates views and shows a dialog,
												// which Android requires on the main thread, so this
												// callback has to run there.
												ShowDialog(activity, Url);
											}
										} else {
											LogUtils.i("11.initAd.getStatus_code()======="+initAd.getStatus_code());
											callback.onFail("广告展示失败"+initAd.getStatus_code());

										}

									}
								}, map);

			} catch (Exception e) {
				e.printStackTrace();
				// Catches exceptions thrown while the request is being started, as opposed to
				// onError for failures reported later.
				callback.onFail(e+"");
			}
		}
	}

	// urlString列表短将跳转url地址
	private static void getDouMengAd(final Activity activity, final String url) {

		// 获取对应url把url截取:获取appkey和adSpaceKey
		if (url != null) {

			// A worker thread is needed because getHeaderField and getUUId do blocking network
			// I/O, which Android does not allow on the main thread.
			new Thread(new Runnable() {
				public void run() {

					String adGameUrl = getHeaderField(url);

					// The redirect target's query is split into a map and read with lowercase keys
					// "appkey" and "adspacekey".
					Map<String, String> urlSplit = StringUtils
							.urlSplit(adGameUrl);
					urlBean.setAppkey(urlSplit.get("appkey"));
					urlBean.setAdSpaceKey(urlSplit.get("adspacekey"));
					String uuId = getUUId();
					getGame(activity, urlBean.getAppkey(),
							urlBean.getAdSpaceKey(), uuId);

				}
			}).start();

		}

	}

	// 展示广告
	private static void ShowDialog(final Activity activity, String Url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Layout and view ids are looked up by name at runtime through MResource instead of
		// generated R constants.
		View view = activity.getLayoutInflater().inflate(
				MResource.getIdByName(activity, "layout", "dialog_web"), null);
		WebView webView = view.findViewById(MResource.getIdByName(activity,
				"id", "wb_dialog"));
		ImageButton imgBtn = view.findViewById(MResource.getIdByName(
				activity, "id", "imgBtn"));

		webView.setWebViewClient(new WebViewClient());
		// Starts at 25 percent scale; together with the wide viewport and overview mode below, the
		// page is zoomed out to fit the view.
		webView.setInitialScale(25);
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取布局对象;
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// 初始化高和宽
		linearParams.height = height / 8 * 6;
		// Divides before multiplying, so the remainder is dropped: on a 1080x1920 screen the
		// height is 1920/8*6 = 1440 and the width is 1080/8*7 = 945. The cast above requires the
		// WebView's parent in dialog_web to be a RelativeLayout.
		linearParams.width = width / 8 * 7;
		webView.setLayoutParams(linearParams);

		// Back presses and outside touches do not close the dialog; only imgBtn does.
		builder.setCancelable(false);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true); // 设置适应Html5
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true); // 开启js
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		String appCachePath = activity.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		// Stops the loaded page from reading local files.
		settings.setAllowFileAccess(false);

		webView.loadUrl(Url);

		builder.setView(view);

		final AlertDialog dialog = builder.create();
		// The window width is set after show(), once the dialog window exists and has its default
		// size.
		dialog.show();
		WindowManager m = activity.getWindowManager();

		m.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// Uses the same 7/8 of screen width as the WebView, so the dialog fits it; 1080 pixels
		// gives 945.
		lp.width = w / 8 * 7;

		dialog.getWindow().setAttributes(lp);
		// The listener captures the final dialog so it can dismiss it.
		imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭
				dialog.dismiss();

			}
		});

	}

	/**
	 * 获取UUId
	 */

	public static String getUUId() {

		// Makes a blocking GET through HttpUtils.get, so it must be called off the main thread;
		// returns "" when the reply is not valid JSON.
		JSONObject object;
		String result = "";
		try {

			object = new JSONObject(
					HttpUtils.get("http://interaction.bayimob.com/ads/getDeviceId"));
			
			result = (String) object.get("result");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取广告url
	 * 
	 * @param appkey
	 * @param adSpaceKey
	 * @param uid
	 */
	private static void getGame(final Activity activity, String appkey,
			String adSpaceKey, String uid) {
		// The appkey, adSpaceKey and uid are appended to the query as given.
		String urlString = "http://interaction.bayimob.com/ads?appkey="
				+ appkey + "&adSpaceKey=" + adSpaceKey + "&uid=" + uid;
		// The response is ignored and errors are only printed.
		HttpUtils.doGet(activity, urlString,
				new HttpCallbackStringListener() {

					@Override
					public void onFinish(String response) {

					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}

				});

	}

	/**
	 * 把地址url跳转变成广告地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getHeaderField(String url) {
		// Redirects are turned off so the Location header of the 3xx reply can be read instead of
		// being followed. getHeaderField returns null when there is no such header, and this
		// method returns "" when any exception occurs.
		String adGameUrl = "";
		try {
			URL serverUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(false);
			conn.addRequestProperty("Accept-Charset", "UTF-8;");
			conn.addRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
			// Sends the requested URL itself as the Referer.
			conn.addRequestProperty("Referer", "" + url);
			conn.connect();
			adGameUrl = conn.getHeaderField("Location");
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			adGameUrl = "";
		}
		return adGameUrl;
	}

	// 解析InitAd
	private static void JsonInitAd(String response) {
		// The object graph is built before parsing, so data, param and list are never null even if
		// parsing fails, and init can call initAd.getData().getParam() safely; list is then empty.
		initAd = new InitAd();
		dataBean = new InitAd.DataBean();
		paramBean = new InitAd.DataBean.ParamBean();
		dataBean.setParam(paramBean);
		urlDataBean = new InitAd.DataBean.UrlDataBean();
		list = new ArrayList<InitAd.DataBean.UrlDataBean>();
		dataBean.setUrlData(list);
		initAd.setData(dataBean);
		try {
			JSONObject job = new JSONObject(response);

			initAd.setMessage(job.getString("message"));
			initAd.setStatus_code(job.getInt("status_code"));

			// data, param, show, visit and urlData are required; a missing key throws
			// JSONException and stops the parse.
			JSONObject data = job.getJSONObject("data");
			JSONObject param = data.getJSONObject("param");
			paramBean.setShow(param.getBoolean("show"));
			paramBean.setVisit(param.getBoolean("visit"));
			JSONArray jsonArray = data.getJSONArray("urlData");
			// Each urlData entry needs url and method; entries are appended in array order.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				urlDataBean = new InitAd.DataBean.UrlDataBean();
				urlDataBean.setUrl(jsonObject.getString("url"));
				urlDataBean.setMethod(jsonObject.getString("method"));
				list.add(urlDataBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
