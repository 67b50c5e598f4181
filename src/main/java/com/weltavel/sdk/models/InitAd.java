/*
 * Data holder whose nesting matches a response made of status_code, message and data. The data
 * part holds a param object with show and visit flags and a list of entries with url and method.
 * Several fields have setters but no getters: message, visit, urlData and method can be set but
 * not read back through this class.
 */
package com.weltavel.sdk.models;

import java.util.List;

public class InitAd {

	private int status_code;
	private String message;
	private DataBean data;

	public int getStatus_code() {
		return status_code;
	}
	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public DataBean getData() {
		return data;
	}
	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		private ParamBean param;
		private List<UrlDataBean> urlData;

		public ParamBean getParam() {
			return param;
		}
		public void setParam(ParamBean param) {
			this.param = param;
		}
		public void setUrlData(List<UrlDataBean> urlData) {
			this.urlData = urlData;
		}

		public static class ParamBean {

			//是否展示
			private boolean show;
			private boolean visit;

			public boolean isShow() {
				return show;
			}
			public void setShow(boolean show) {
				this.show = show;
			}
			public void setVisit(boolean visit) {
				this.visit = visit;
			}
		}

		public static class UrlDataBean {

			private String url;
			private String method;

			public String getUrl() {
				return url;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public void setMethod(String method) {
				this.method = method;
			}
		}
	}

}
