/*
 * Base for GET requests that can reuse an ETag stored per URL. When the concrete class carries
 * @Cacheable, a RequestCacheHelper is created and registered. getHeaders then sends the saved ETag
 * as If-None-Match, fetch records the ETag of each GET response, and onResult stores it once a
 * freshly fetched response parses with code 200. Without the annotation the helper is null and
 * every cache step is skipped.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.GetResponse;
import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.db.DatabaseHelper;
import com.fenbevia.foodDetect.util.http.HttpConnectionFactory;
import com.fenbevia.foodDetect.util.http.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CacheableGetRequest<T> extends ObservableResult<T> implements CachedRequest.ResultListener<T> {
    private final RequestCacheHelper cacheHelper;
    private String eTag;

    public CacheableGetRequest(int requestType, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener<? super T>
            valueListener) {
        super(requestType, updateListener, stateListener, valueListener);
        // createCacheHelper runs during construction, before any subclass fields are set. The
        // helper registers its own result callback first, so it handles each result before this
        // object's onResult does.
        cacheHelper = getClass().isAnnotationPresent(Cacheable.class) ? createCacheHelper() : null;
        addCallback(this);
    }

    @Override
    public void onResult(String response, Result<T> body, CacheType cacheType) {
        if (cacheHelper != null) {
            // Only a NONE-type result, one not read from memory or the database, stores the ETag;
            // an absent ETag is saved as an empty string.
            if (cacheType == CacheType.NONE && body.getEvenCode() == 200) {
                cacheHelper.saveResponse(eTag == null ? "" : eTag);
            }
        }
    }

    @Override
    protected List<NameValueParams> getHeaders() {
        // super.getHeaders() must return a list that accepts add.
        List<NameValueParams> headers = super.getHeaders();
        String etag = cacheHelper != null ? cacheHelper.getSavedResponse() : null;
        if (!TextUtils.isEmpty(etag)) {
            headers.add(new NameValueParams("If-None-Match", etag));
        }
        return headers;
    }

    @Override
    protected HttpResponse fetch() {
        GetResponse response = HttpUtil.get(getPath(), getHeaders(), getQueryParams());
        if (cacheHelper != null) {
            // The ETag is held here until onResult decides whether the response is good enough to
            // keep it.
            eTag = response.getETag();
        }
        return response;
    }

    protected @NonNull
    List<NameValueParams> getQueryParams() {
        return new LinkedList<>();
    }

    @Override
    public String buildUrl() {
        return HttpConnectionFactory.buildUrl(getPath(), getQueryParams());
    }

    public void clearCache() {
        DatabaseHelper.getInstance().deleteRequest(this.getUrl());
    }

    protected RequestCacheHelper createCacheHelper() {
        return new RequestCacheHelper<>(this);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", "GET");
        // Only the endpoint path is written here; the base URL that getPath adds is left out, and
        // the version goes in its own field.
        json.put("url", getEndpointPath());
        json.put("version", getApiVersion());
        json.put("requestId", generateRequestId());
        if (cacheHelper != null) {
            String savedETag = cacheHelper.getSavedResponse();
            json.put("eTag", savedETag == null ? "" : savedETag);
        }
        json.put("param", getQueryJson());
        return json;
    }

    public JSONObject getQueryJson() throws JSONException {
        return toJsonObject(new ParamsSupplier() {
            @Override
            public List<NameValueParams> getParams() {
                return getQueryParams();
            }
        });
    }

    public JSONObject getHeaderJson() throws JSONException {
        return toJsonObject(new ParamsSupplier() {
            @Override
            public List<NameValueParams> getParams() {
                return getHeaders();
            }
        });
    }

    /**
     * Parameters are put in list order, so a later parameter with the same name replaces an
     * earlier one; a null supplier or a null list gives an empty object.
     */
    private JSONObject toJsonObject(ParamsSupplier supplier) throws JSONException {
        JSONObject json = new JSONObject();
        if (supplier != null) {
            List<NameValueParams> params = supplier.getParams();
            if (params != null) {
                for (NameValueParams p : params) {
                    json.put(p.getName(), p.getValue());
                }
            }
        }
        return json;
    }

    private interface ParamsSupplier {
        List<NameValueParams> getParams();
    }
}
