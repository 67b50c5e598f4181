/* Stand-in for the Xiaomi game center SDK's ScreenOrientation (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	vertical, horizontal
}
