/*
 * Sends its request through HttpUtil.delete with the path, headers and query parameters. Unlike
 * the inherited fetch, it does not record an ETag.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.util.http.HttpUtil;

public abstract class PlainGetRequest<T> extends CacheableGetRequest<T> {
    public PlainGetRequest(int requestType, ProgressUpdateListener listener, StateListener listener2, ValueListener<? super T>
            valueListener) {
        super(requestType, listener, listener2, valueListener);
    }

    @Override
    protected HttpResponse fetch() {
        return HttpUtil.delete(getPath(), getHeaders(), getQueryParams());
    }
}
