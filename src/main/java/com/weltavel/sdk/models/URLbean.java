/*
 * A mutable holder for identifiers taken from a redirected ad URL, mainly appkey and adSpaceKey,
 * which getDouMengAd sets and then passes to getGame.
 */
package com.weltavel.sdk.models;

public class URLbean {

	private String UUId;
	private String code;
	//地址
	private String UrlString;
	//游戏Id
	private String appkey;
	//广告位置ID
	private String adSpaceKey;
	
	
	public String getUUId() {
		return UUId;
	}
	public void setUUId(String uUId) {
		UUId = uUId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
	public String getAppkey() {
		return appkey;
	}
	/**
	 * Set from the "appkey" query value of the redirect target.
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getAdSpaceKey() {
		return adSpaceKey;
	}
	public void setAdSpaceKey(String adSpaceKey) {
		this.adSpaceKey = adSpaceKey;
	}
	
}
