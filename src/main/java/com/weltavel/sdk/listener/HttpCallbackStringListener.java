/*
 * Callback for an asynchronous request, given either the response text or the failure.
 */
package com.weltavel.sdk.listener;

public interface HttpCallbackStringListener {

	void onFinish(String response);

	void onError(Exception e);

}
