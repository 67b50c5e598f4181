/*
 * Result callback that passes one string for either outcome.
 */
package com.weltavel.sdk.listener;

public interface MSDKCallback {

	void onSuccess(String str);

	void onFail(String str);

}
