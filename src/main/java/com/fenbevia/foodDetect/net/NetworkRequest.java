/*
 * Adds the request lifecycle on top of AsyncRequest. onPrepare tells each RequestCallback onStart.
 * doWork calls fetch and turns the HTTP reply, or a runtime failure, into a Response built by
 * parseResponse. onResult tells callbacks onFinish, then hands the parsed value to handleResult,
 * and a StatusException from it goes to the registered TextListeners. buildUrl runs once and its
 * result is cached until clearUrlCache, which executeAsync calls before each asynchronous run.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.Response;
import com.fenbevia.foodDetect.exception.RuntimeErrorCodeException;
import com.fenbevia.foodDetect.exception.StatusException;

import java.util.LinkedList;
import java.util.List;

/**
 * 添加对response状态码的检测
 */
public abstract class NetworkRequest<T> extends AsyncRequest<Response<T>> {

    public interface RequestCallback {

        void onStart();

        void onFinish();
    }

    /**
     * Listeners are called in insertion order; null is never added, but a duplicate is kept and
     * called twice.
     */
    protected final List<RequestCallback> callbacks = new LinkedList<>();
    protected final List<TextListener> failureListeners = new LinkedList<>();

    @Override
    protected void onResult(Response<T> result) {
        deliverResponse(result);
    }

    @Override
    protected Response<T> doWork() {
        return performRequest();
    }

    @Override
    protected void onPrepare() {
        for (RequestCallback callback : callbacks) {
            callback.onStart();
        }
    }

    /**
     * 开启一个请求
     */
    protected Response<T> performRequest() {
        HttpResponse response;
        String errorMsg = "";
        // Runtime exceptions from fetch don't leave here. An error-code exception keeps its code
        // (for example -409600) and any other becomes -1. The data passed on is getErrorMessage's
        // text, which is empty by default.
        try {
            response = fetch();
        } catch (RuntimeErrorCodeException e) {
            errorMsg = e.getMessage();
            response = new HttpResponse(getUrl(), getErrorMessage(e.getCode(), errorMsg), e.getCode());
            e.printStackTrace();
        } catch (RuntimeException e) {
            errorMsg = e.getMessage();
            response = new HttpResponse(getUrl(), getErrorMessage(-1, errorMsg), -1);
            e.printStackTrace();
        }
        // parseResponse runs on failure too, given the error data and code, and always with
        // CacheType.NONE.
        return new Response<>(response.getResponseCode(), errorMsg, parseResponse(response.getData(),
                response.getResponseCode(), CacheType.NONE));
    }


    protected void deliverResponse(Response<T> response) {
        // onFinish fires before the result is handled, so callbacks see the request end even when
        // handleResult throws.
        for (RequestCallback callback : callbacks) {
            callback.onFinish();
        }
        try {
            handleResult(response.getResult());
        } catch (StatusException e) {
            for (TextListener listener : failureListeners) {
                listener.onFailure(e.getMessage(), e.getCode());
            }
        }
    }

    @Override
    public void executeAsync() {
        // Clearing first makes buildUrl run again for every asynchronous run; enqueue is inherited
        // unchanged and keeps the cached URL.
        clearUrlCache();
        super.executeAsync();
    }

    protected abstract HttpResponse fetch();

    protected abstract void handleResult(T result) throws StatusException;

    protected abstract T parseResponse(String jsontext, int responseCode, CacheType cacheType);

    protected String getErrorMessage(int code, String origin) {
        return "";
    }

    protected abstract String getPath();

    private String cachedUrl;

    /**
     * The first call builds and stores the URL. Later calls return the stored value even if the
     * data behind buildUrl has changed since.
     */
    public final String getUrl() {
        String ret;
        if (cachedUrl == null) {
            ret = buildUrl();
            cachedUrl = ret;
        } else {
            ret = cachedUrl;
        }
        return ret;
    }

    public final void clearUrlCache() {
        cachedUrl = null;
    }

    protected String buildUrl() {
        return getPath();
    }


    public void addRequestCallback(RequestCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void removeRequestCallback(RequestCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public void addFailureListener(TextListener listener) {
        if (listener != null) {
            failureListeners.add(listener);
        }
    }

    public void removeFailureListener(TextListener listener) {
        if (listener != null) {
            failureListeners.remove(listener);
        }
    }
}
