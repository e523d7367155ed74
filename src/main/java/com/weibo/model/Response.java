/*
 * Plain holder filled through setters; the status code stays 0 and the body null until they are
 * set.
 */
package com.weibo.model;

/**
 * HTTP 返回结果：状态码和返回的正文
 */
public class Response {
	private int mHttpStatusCode;
	private String mJson;

	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		mHttpStatusCode = httpStatusCode;
	}

	public String getJson() {
		return mJson;
	}

	public void setJson(String json) {
		mJson = json;
	}
}
