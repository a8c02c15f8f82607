/*
 * Cache helper for paged requests that reads the cache for the first page and falls back to it
 * when a later page fails.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;

import java.util.List;

/**
 * 功能:
 * 对分页同时进行加载
 */
public class PagedListLoader<T, P extends PagedRequest<T>> extends RequestCacheHelper<List<T>, P> {

    public PagedListLoader(P req) {
        super(req);
    }

    @Override
    public void onResult(String path, Result<List<T>> result, CacheType cacheType) {
        // Results without code 200 or without a body are dropped and never reach the base
        // handling.
        if (result.getEvenCode() == 200 && result.getBody() != null) {
            super.onResult(path, result, cacheType);
        }
    }

    @Override
    public void onStart() {
        // Only the first page reads the cache at start; later pages use it only after a failure.
        if (request.getPageNum() == 0) {
            // enable cache
            startCacheLoad();
        }
    }

    @Override
    public void onFailure(String text, int code) {
        super.onFailure(text, code);
        if (request.getPageNum() > 0) {
            startCacheLoad();
        }
    }
}
