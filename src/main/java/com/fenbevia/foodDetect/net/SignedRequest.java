/*
 * Posts a body that is built once per execution. Whichever of buildUrl or fetch needs it first
 * calls buildRequestBody and stores the text in urlSuffix; the other reuses it, so the URL and the
 * sent body match. executeAsync and run reset the stored body, so each execution builds it again
 * from current data.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.http.HttpUtil;

import java.util.List;

import org.json.JSONException;

/**
 * POST request whose body is built once per execution and reused for both the URL and the send.
 */
public abstract class SignedRequest<T> extends ObservableResult<T> {

    public SignedRequest(int type, ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super T> valueListener) {
        super(type, progressUpdateListener, stateListener, valueListener);
    }

    /**
     * 使用http post 请求，请求体会被缓存
     */
    @Override
    protected HttpResponse fetch() {
        try {
            String path = getPath();
            List<NameValueParams> headers = getHeaders();
            String body;
            if (urlSuffix == null) {
                body = buildRequestBody();
                urlSuffix = body;
            } else {
                body = urlSuffix;
            }
            return HttpUtil.post(path, headers, body);
        } catch (JSONException e) {
            throw new RuntimeException("解析错误", e);
        }
    }


    private String urlSuffix;

    @Override
    public String buildUrl() {
        if (urlSuffix == null) {
            try {
                // A body that fails to build is logged and stored as an empty string, leaving the
                // URL as just the path.
                urlSuffix = buildRequestBody();
            } catch (JSONException | RuntimeException e) {
                Logger.error("getEssentialUrlForOverride---\n" + e.getMessage());
                urlSuffix = "";
            }
        }
        // The body text is appended with no separator: path "/x" and body {"a":1} give the URL
        // /x{"a":1}.
        return getPath().concat(urlSuffix);
    }

    @Override
    public void executeAsync() {
        // executeAsync goes through AsyncTaskRunner, which never calls run, so the reset is needed
        // here too.
        urlSuffix = null;
        super.executeAsync();
    }

    @Override
    public void run() {
        // A direct run clears it too, so a request that is run again sends its current data.
        urlSuffix = null;
        super.run();
    }

    @NonNull
    protected String buildRequestBody() throws JSONException {
        return "";
    }
}
