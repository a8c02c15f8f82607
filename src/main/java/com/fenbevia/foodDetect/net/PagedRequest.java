/*
 * JSON array request that sends the page number and page size with every call: in the query
 * parameters, in the URL and in the JSON body. The list is parsed from an "elements" array.
 * Changing the page through setPageNum, nextPage or resetPage starts a new asynchronous request at
 * once. When data arrives, the item count is recorded and the current page becomes the initial
 * page, and then the base class passes the list on.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.bean.Result;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 对请求的一些逻辑处理
 */
public abstract class PagedRequest<T> extends JsonArrayRequest<T> {
    protected int pageNum;
    private int initialPageNum;
    private final int pageSize;
    private int itemCount;
    private boolean fromCache;

    @Override
    protected RequestCacheHelper createCacheHelper() {
        return new SingleShotRequest<>(this);
    }

    /**
     * page, counting
     */
    public void onItemsLoaded(List<T> elements) {
        itemCount = elements == null ? 0 : elements.size();
        // The current page becomes the initial page only after a load has delivered data.
        initialPageNum = pageNum;
        //callback data
        super.onDataReceived(elements);
    }

    @Override
    protected Object parseResponse(String response, int code, CacheType cacheType) {
        // Parsing goes through fetch, so the override below also runs for parsed responses.
        return fetch(response, code, cacheType);
    }

    @Override
    protected Result<List<T>> fetch(String body, int statusCode, CacheType cacheType) {
        fromCache = cacheType == CacheType.NONE;
        return super.fetch(body, statusCode, cacheType);
    }

    @Override
    public void onDataReceived(List<T> value) {
        onItemsLoaded(value);
    }

    /**
     * page query params
     */
    @android.support.annotation.NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        List<NameValueParams> params = super.getQueryParams();
        params.add(new NameValueParams("pageNum", String.valueOf(pageNum)));
        params.add(new NameValueParams("pageSize", String.valueOf(pageSize)));
        return params;
    }

    /**
     * page query uri
     */
    @Override
    public String buildUrl() {
        // With pageNum 2 and pageSize 15, this appends "?page=2&size=15" to the base URL.
        return super.buildUrl().concat(String.format(Locale.CHINA, "?page=%1$d&size=%2$d", pageNum, pageSize));
    }

    @Override
    protected JSONArray toJsonArray(String response) throws JSONException {
        // optJSONArray returns null when "elements" is missing or is not an array.
        return new JSONObject(response).optJSONArray("elements");
    }

    /**
     * page query
     */
    @Override
    public JSONObject getQueryJson() throws JSONException {
        JSONObject json = super.getQueryJson();
        json.put("page", pageNum);
        json.put("size", pageSize);
        return json;
    }

    protected PagedRequest() {
        // Defaults: method 0, first page 0, 15 items per page.
        this(0, 0, 15);
    }

    protected PagedRequest(int method, int initialPageNum, int pageSize) {
        super(method, null, null, null);
        // Both the current page and the initial page start from the given value.
        pageNum = initialPageNum;
        this.initialPageNum = initialPageNum;
        this.pageSize = pageSize;
    }

    public int getInitialPageNum() {
        return initialPageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // Each page change starts a request right away, so setting the page twice sends two
        // requests.
        executeAsync();
    }

    public void nextPage() {
        setPageNum(pageNum + 1);
    }

    public void resetPage() {
        setPageNum(0);
    }

    public int getItemCount() {
        return itemCount;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
