/*
 * Holds one fetched response: its URL, status code, body, ETag and a hash of the URL.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 网络数据实体类
 */
public class RemoteData {
	private String url;
	private int responseCode;
	private String data;
	private String eTag;
	private int hashCode;

	public String getUrl() {
		return url;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getData() {
		return data;
	}

	public int getHashCode() {
		return hashCode;
	}

	public RemoteData(String url, int responseCode, String data, String eTag) {
		this.url		= url.trim();
		this.responseCode 			= responseCode;
		this.data 					= data.trim();
		this.eTag 					= eTag;
		// The hash is taken from the untrimmed url, so it can differ from getUrl().hashCode() when
		// the url had surrounding spaces.
		this.hashCode 				= url.hashCode();
	}

	public String getETag() {
		return eTag;
	}
}
