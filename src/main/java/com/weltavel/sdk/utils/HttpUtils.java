/*
 * Sends form-encoded HTTP requests on a new background thread and passes the response text or the
 * IOException to a listener on the activity's UI thread. A synchronous GET returns "" on failure
 * instead. Every path goes through request, which sets 10-second connect and read timeouts, an
 * optional Bearer token and an optional form body. Any status of 400 or more is turned into an
 * IOException.
 */
package com.weltavel.sdk.utils;

import android.app.Activity;

import com.weltavel.sdk.listener.HttpCallbackStringListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	public static void doPost(Activity activity, String urlString, String token,
			HttpCallbackStringListener listener, Map<String, Object> params) {
		// Joins the entries as key=value with & between them, in the map's iteration order; values
		// go in through toString() with no URL encoding, so {a=1, b=x y} becomes "a=1&b=x y".
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(entry.getKey()).append('=').append(entry.getValue());
		}
		send(activity, "POST", urlString, token, body.toString(), listener);
	}

	public static void doPost(Activity activity, String urlString,
			HttpCallbackStringListener listener, Map<String, Object> params) {
		// A null token makes request send no Authorization header.
		doPost(activity, urlString, null, listener, params);
	}

	public static void doGet(Activity activity, String urlString,
			HttpCallbackStringListener listener) {
		// A null body makes request skip the output stream, so no Content-Type header is set and
		// nothing is written.
		send(activity, "GET", urlString, null, null, listener);
	}

	// 同步GET, 失败返回""
	public static String get(String urlString) {
		try {
			return request("GET", urlString, null, null);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 子线程请求, 结果回到UI线程
	private static void send(final Activity activity, final String method,
			final String urlString, final String token, final String body,
			final HttpCallbackStringListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final String response = request(method, urlString, token, body);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.onFinish(response);
						}
					});
				} catch (final IOException e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		}).start();
	}

	private static String request(String method, String urlString,
			String token, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString)
				.openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (token != null)
				conn.setRequestProperty("Authorization", "Bearer " + token);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and reads the status. For 400 and above, the body
			// is not read and the message carries the code and the URL, for example "HTTP 401 "
			// followed by the URL.
			int code = conn.getResponseCode();
			if (code >= 400)
				throw new IOException("HTTP " + code + " " + urlString);
			InputStream in = conn.getInputStream();
			String response = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return response;
		} finally {
			// Runs whether the request returned or threw.
			conn.disconnect();
		}
	}

}
