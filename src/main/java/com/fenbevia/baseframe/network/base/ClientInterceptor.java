/*
 * Interceptor for every client request: it adds default headers the request lacks, logs the tag,
 * the body and optionally the headers, then logs the response body before passing the response on
 * unchanged.
 */
package com.fenbevia.baseframe.network.base;

import android.support.annotation.z;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ClientInterceptor implements Interceptor {

    private List<Header> headers;

    /**
     * Header logging stays off unless setLogHeaders(true) is called.
     */
    private boolean isLogHeaders = false;

    public ClientInterceptor(List<Header> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(@z Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        if (headers != null) {
            for (Header h : headers) {
                // A header the request already sets to a non-empty value wins over the default, so
                // per-request headers are not duplicated.
                if (TextUtils.isEmpty(request.header(h.key)))
                    builder.addHeader(h.key, h.value);
            }
        }

        Request newRequest = builder.method(request.method(), request.body())
                .build();

        if (isLogHeaders()) {
            Headers header = newRequest.headers();
            Set<String> hs = header.names();

            HttpLogUtil.d("------------------------------------------------\nHeaders:{");
            for (String key : hs) {
                HttpLogUtil.d(String.format(Locale.CHINA, "%s : %s", key, header.get(key)));
            }
            HttpLogUtil.d("}\n------------------------------------------------");
        }

        String url = newRequest.url().uri().toString();
        HttpLogUtil.d(newRequest.tag().toString());
        RequestBody requestBody = newRequest.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer only to log it; the request itself still
            // carries its own body.
            requestBody.writeTo(buffer);
            HttpLogUtil.d(buffer.clone().readUtf8());
        }

        //返回的数据
        Response response = chain.proceed(newRequest);

        ResponseBody rb = response.body();

        if (rb != null) {
            BufferedSource bs = rb.source();
            // Loads the whole response body into the source's buffer; reading a clone of that
            // buffer logs it without consuming the bytes the response's reader needs later.
            bs.request(Long.MAX_VALUE);

            String responseStr = bs.buffer().clone().readUtf8();
            // Only status 200 is logged as a normal response; any other code, including other 2xx,
            // is logged as an error with its body.
            if (response.code() == 200)
                HttpLogUtil.response(url, responseStr);
            else {
                HttpLogUtil.e("==============================");
                HttpLogUtil.e(url);
                HttpLogUtil.e(String.format(Locale.CHINA, "%d , %s", response.code(), responseStr));
                HttpLogUtil.e("==============================");

            }
        }

        return response;
    }

    public boolean isLogHeaders() {
        return isLogHeaders;
    }

    public void setLogHeaders(boolean logHeaders) {
        isLogHeaders = logHeaders;
    }
}
