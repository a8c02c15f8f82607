/*
 * Tries to answer a CachedRequest from its cache before the network does. doWork asks the
 * CacheProvider for data stored under the request URL and parses any non-empty hit through the
 * request's own fetch, with code 200 and the hit's cache type. onResult then passes the parsed
 * Result to the request's data listeners. A miss yields null, and nothing is delivered.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenbevia.foodDetect.annotation.NET;
import com.fenbevia.foodDetect.bean.CacheResult;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.exception.StatusException;
import com.fenbevia.foodDetect.util.Logger;

import java.util.Locale;

public class CacheLoadTask<T> extends AsyncRequest {
    private CachedRequest<T> request;
    private CacheProvider cacheProvider;
    public CacheLoadTask(CachedRequest<T> request, CacheProvider cacheProvider) {
        this.request = request;
        this.cacheProvider = cacheProvider;

    }

    @Override
    protected void onResult(Object result) {
        deliverResult((Result<T>) result);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected Object doWork() {
        return loadFromCache();
    }

    protected Result<T> loadFromCache() {
        Result<T> result = null;
        // A request whose class carries @NET skips the lookup, so this always returns null for it.
        if (!request.getClass().isAnnotationPresent(NET.class)) {
            String url = request.getUrl();
            CacheResult local = null;
            if (cacheProvider != null) {
                local = cacheProvider.loadCache(url);
            }
            if (Logger.enabled) {
                Logger.log("http_cache", String.format(Locale.CHINA, "load http cache :\nurl : %1$s \nlocal data : %2$s", url, local == null ? "" : local.getData()));
            }
            if (local != null && !TextUtils.isEmpty(local.getData())) {
                // Passing the hit's cache type lets cache listeners such as RequestCacheHelper
                // tell memory hits from database hits.
                result = request.fetch(local.getData(), 200, local.getCacheType());
            }
        }
        return result;
    }

    protected void deliverResult(Result<T> result) {
        if (result != null) {
            try {
                request.deliverResult(result);
            } catch (StatusException e) {
                e.printStackTrace();
            }
        }

    }

    public interface CacheProvider {
        @Nullable CacheResult loadCache(String url);
    }
}
