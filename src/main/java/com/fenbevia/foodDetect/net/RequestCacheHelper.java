/*
 * Keeps a request's responses in two caches and serves them back as soon as the request starts. On
 * each start on the main thread, it runs a CacheLoadTask that checks a shared in-memory cache and
 * then the database. When a result coded 200 arrives, fresh responses are saved to the database,
 * and both fresh responses and database hits are put in memory. It also reads and writes the
 * per-URL ETag used by CacheableGetRequest.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheResult;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.db.DatabaseHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class RequestCacheHelper<T, P extends CachedRequest<T>> implements TextListener,
        NetworkRequest.RequestCallback, CachedRequest.ResultListener<T>, CacheLoadTask.CacheProvider {
    /**
     * Shared by every helper and holds up to 12 entries keyed by the URL's hashCode. Values are
     * weak references, so a string may vanish, and lookups then fall back to the database.
     */
    private static LruCache<Integer, Reference<String>> responseCache = new LruCache<>(12);
    private CacheLoadTask<T> cacheTask;
    protected P request;

    public RequestCacheHelper(P request) {
        request.addRequestCallback(this);
        request.addFailureListener(this);
        request.addCallback(this);
        this.request = request;
    }

    @Override
    public void onFailure(String result, int errorCode) {

    }

    @Override
    public void onResult(String response, Result<T> body, CacheType cacheType) {
        if (body.getEvenCode() == 200) {
            // A memory hit is not stored again. A database hit skips the database save and is only
            // copied into memory.
            switch (cacheType) {
                case LRU:
                    // already held in memory
                    return;

                case NONE:
                    DatabaseHelper.getInstance()
                            .saveResponse(body.getRequestUrl(), response, "", body.getEvenCode());
                    break;

                default:
                    break;
            }
            responseCache.put(body.getRequestUrl().hashCode(), new WeakReference<>(response));
        }
    }

    @Override
    public void onStart() {
        startCacheLoad();
    }

    @Override
    public void onFinish() {

    }

    @Override
    @Nullable
    public CacheResult loadCache(String url) {
        Reference<String> reference = responseCache.get(url.hashCode());
        String data = reference == null ? null : reference.get();
        CacheResult result = null;
        if (data != null) {
            result = new CacheResult(url, data, CacheType.LRU);
        } else {
            data = DatabaseHelper.getInstance().getResponseData(url);
            if (!TextUtils.isEmpty(data)) {
                result = new CacheResult(url, data, CacheType.DATABASE);
            }
        }
        return result;
    }

    protected void startCacheLoad() {
        AppManager manager = AppManager.getInstance();
        // Off the main thread, or before AppManager exists, no cache load runs.
        if (manager == null || !manager.isMainThread(Thread.currentThread())) {
            return;
        }

        // One task is created lazily and reused for every later start.
        if (cacheTask == null) {
            cacheTask = new CacheLoadTask<>(request, this);
        }
        cacheTask.executeAsync();
    }

    public void saveResponse(String eTag) {
        DatabaseHelper.getInstance().updateETag(request.getUrl(), eTag);
    }

    public String getSavedResponse() {
        return DatabaseHelper.getInstance().getETag(request.getUrl());
    }
}
