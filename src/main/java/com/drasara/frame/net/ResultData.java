/*
 * Carries one request's outcome: the url, a result code, the parsed result, the raw body and the
 * caller's callback tag.
 */
package com.drasara.frame.net;

public class ResultData<T> {
	private String url;
	/**
	 * Defaults to -1. NetRequest replaces it with the body's recode key when present on a 200,
	 * with the HTTP status on other codes, or with NOTCONNECTED (600) on failure.
	 */
	private int recode = -1;
	private T result;
	/**
	 * Raw response body. It is set only on results parsed from a 200 response or read from the
	 * cache.
	 */
	private String JSON;
	private Object callback;
	public static final int NOTCONNECTED = 600;
	public static final int RESULT_OK = 0x0001;
	public static final int RESULT_ERROR = 0x0002;

	public ResultData(String url, int recode) {
		this.url = url;
		this.recode = recode;
	}

	public ResultData() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRecode() {
		return recode;
	}

	public void setRecode(int recode) {
		this.recode = recode;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
	public String getJSON() {
		return JSON;
	}

	public void setJSON(String JSON) {
		this.JSON = JSON;
	}

	public Object getCallback() {
		return callback;
	}

	public void setCallback(Object callback) {
		this.callback = callback;
	}

}
