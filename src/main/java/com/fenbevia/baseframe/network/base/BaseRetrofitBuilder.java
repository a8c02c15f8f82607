/*
 * Template for building Retrofit: create calls getRetrofitBuilder, which asks the subclass for the
 * base URL and builds an OkHttp client with the header interceptor and read timeout. Subclasses
 * extend any step by overriding it and calling super.
 */
package com.fenbevia.baseframe.network.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofitBuilder {

    /**
     * In milliseconds, so ten seconds; only the read timeout uses it.
     */
    protected int timeOut = 10 * 1000;

    protected Retrofit create() {
        return getRetrofitBuilder().build();
    }

    protected Retrofit.Builder getRetrofitBuilder() {
        // Retrofit tries converter factories in the order added, so ToStringConverterFactory is
        // asked first and Gson handles what it declines.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(getClient())
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create());
    }

    protected abstract String getBaseUrl();

    protected OkHttpClient getClient() {
        return getClientBuilder().build();
    }

    protected OkHttpClient.Builder getClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        List<Header> headers;

        headers = getHeaders();

        builder.addInterceptor(new ClientInterceptor(headers))
                .readTimeout(getTimeOut(), TimeUnit.MILLISECONDS);
        return builder;
    }

    protected List<Header> getHeaders(){
        return new ArrayList<>();
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
