/*
 * Sends parameters as a multipart POST, with subclasses adding them in fillParams. buildUrl
 * encodes the same parameters as a query string. Because buildParams makes a fresh list each call,
 * fillParams runs again for every fetch or buildUrl.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.http.HttpConnectionFactory;
import com.fenbevia.foodDetect.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PostRequest<T> extends ObservableResult<T> {


    public PostRequest(int requestType, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener<? super T> valueListener) {
        super(requestType, updateListener, stateListener, valueListener);
    }

    @Override
    protected HttpResponse fetch() {
        return HttpUtil.postMultipart(getPath(), getHeaders(), buildParams());
    }

    @Override
    public String buildUrl() {
        return HttpConnectionFactory.buildUrl(getPath(), buildParams());
    }

    protected List<NameValueParams> buildParams() {
        List<NameValueParams> paramsList = new ArrayList<>();
        // The list starts empty on every call, so fillParams only needs to append.
        fillParams(paramsList);
        return paramsList;
    }

    protected abstract void fillParams(List<NameValueParams> params);
}
