/*
 * Result callback: a result string on success, a code string on failure.
 */
package com.weltavel.sdk.listener;

public interface MlyADCallback {

	void onSuccess(String result);

	void onFail(String code);

}
