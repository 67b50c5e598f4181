/* Stand-in for the Xiaomi game center SDK's MiAccountInfo (see MiCommplatform): the signed-in account. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	private final String sessionId;

	public MiAccountInfo(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

}
