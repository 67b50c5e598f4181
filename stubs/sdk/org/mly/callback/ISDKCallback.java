/* Stand-in for the org.mly billing SDK's callback (see org.mly.SDK). */
package org.mly.callback;

import java.util.HashMap;

public interface ISDKCallback {

	void onSuccess(int index, HashMap result);

	void onProgress(int index, String code, String message);

	void onFail(int index, int code, String message);

}
