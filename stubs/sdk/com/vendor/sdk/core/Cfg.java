/* Stand-in for the vendor SDK's Cfg (see SdkInit). */
package com.vendor.sdk.core;

public class Cfg {

	public String mChannelID;

}
