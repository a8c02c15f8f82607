/*
 * Immutable holder that pairs a request URL with its returned data and a CacheType marking where
 * that data came from.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 缓存、网络获取的数据Result
 */
public class CacheResult {
	private String url;
	private String data;
	private CacheType cacheType;

	public CacheResult(String url, String data, CacheType cacheType) {
		this.url 	 		= url;
		this.data 	 		= data;
		this.cacheType 		= cacheType;
	}
	
	public String getUrl() {
		return url;
	}

	public String getData() {
		return data;
	}

	public CacheType getCacheType() {
		return cacheType;
	}
}
