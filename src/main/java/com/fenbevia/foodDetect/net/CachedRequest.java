/*
 * Turns a raw response string and status code into a Result, then fans it out to two listener
 * lists. parseResponse and the cache paths all go through fetch, which notifies ResultListeners of
 * every result coded 200, passing the response text and its cache type. handleResult and
 * deliverResult then give the parsed body to each DataListener, or throw a StatusException for any
 * other code. Subclasses supply parseBody and the endpoint path.
 */
package com.fenbevia.foodDetect.net;

import android.text.TextUtils;

import com.fenbevia.foodDetect.app.ApiPath;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.exception.StatusException;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.app.ResultCode;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CachedRequest<T> extends SessionRequest implements TextListener {
    private final LinkedList<DataListener<T>> listeners;
    private final List<ResultListener<T>> cacheListeners;

    public CachedRequest() {
        this.listeners = new LinkedList<>();
        this.cacheListeners = new LinkedList<>();
    }

    @Override
    protected Object parseResponse(String response, int code, CacheType cacheType) {
        return fetch(response, code, cacheType);
    }

    @Override
    protected void handleResult(Object result) throws StatusException {
        deliverResult((Result<T>) result);
    }

    protected Result<T> fetch(String response, int code, CacheType cacheType) {
        Result<T> result;
        String url = getUrl();
        try {
            switch (code) {
                case ResultCode.SUCCESS:
                    // An empty body is replaced by AppUtil.buildErrorJson(200, ""), so parseBody
                    // is never handed an empty string.
                    T body = parseBody(TextUtils.isEmpty(response) ? AppUtil.buildErrorJson(200, "") : response);
                    result = new Result<>(url, body, code, "");
                    break;
                default:
                    JSONObject j;
                    if (TextUtils.isEmpty(response)) {
                        j = new JSONObject();
                    } else {
                        j = new JSONObject(response);
                    }
                    // Error code and message come from the body when present and fall back to the
                    // status code. For example, status 500 with an empty body gives code 500 and
                    // message "500", while status 400 with {"code":7} gives code 7 and message
                    // "7".
                    int errorCode = j.optInt("code", code);
                    String msg = j.optString("msg", String.valueOf(errorCode));
                    onCodeParsed(response, errorCode);
                    result = new Result<>(url, null, errorCode, msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON, including a JSONException from onCodeParsed, becomes a fixed
            // negative code. Any other runtime failure becomes code -1 with the exception message,
            // so fetch itself does not throw these.
            result = new Result<>(url, null, -409700, "\u89e3\u6790\u51fa\u9519");
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new Result<>(url, null, -1, e.getMessage());
        }

        // Only results coded 200 reach cache listeners, which keeps failed or unparseable
        // responses out of the cache.
        if (result.getEvenCode() == 200) {
            for (ResultListener<T> listener : cacheListeners) {
                listener.onResult(response, result, cacheType);
            }
        }
        return result;
    }


    protected void onCodeParsed(String response, int code) throws JSONException {
        // do nothing
    }

    protected void deliverResult(Result<T> result) throws StatusException {
        if (result.getEvenCode() == 200) {
            for (DataListener<T> l : listeners) {
                if (l != null) {
                    l.onDataReceived(result.getBody());
                }
            }
        } else {
            throw new StatusException(result.getEventMsg(), result.getEvenCode());
        }
    }

    protected abstract T parseBody(String response) throws JSONException;

    @Override
    protected String getPath() {
        // The three parts are joined as they are, so any separators must already be in the base
        // URL, the version or the endpoint path.
        return ApiPath.getApiBaseUrl() + getApiVersion() + getEndpointPath();
    }

    protected abstract String getEndpointPath();

    @Override
    protected String getErrorMessage(int code, String msg) {
        return AppUtil.buildErrorJson(code, msg);
    }

    public void addListener(DataListener<T> l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeListener(DataListener<T> l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    public void addCallback(ResultListener<T> l) {
        if (l != null) {
            cacheListeners.add(l);
        }
    }

    public void removeCallback(ResultListener<T> l) {
        if (l != null) {
            cacheListeners.remove(l);
        }
    }

    public interface ResultListener<T> {
        void onResult(String response, Result<T> body, CacheType source);
    }
}
