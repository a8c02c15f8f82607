/*
 * Supplies the single Retrofit instance used by the models: the base configuration gains an
 * RxJava2 call adapter and an accept header for any content type.
 */
package com.fenbevia.baseframe.network;

import com.fenbevia.baseframe.network.base.BaseRetrofitBuilder;
import com.fenbevia.baseframe.network.base.Header;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxRetrofitBuilder extends BaseRetrofitBuilder {

    protected static Retrofit retrofit;

    @Override
    protected Retrofit.Builder getRetrofitBuilder() {

        Retrofit.Builder builder = super.getRetrofitBuilder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    @Override
    protected String getBaseUrl() {
        return null;
    }

    @Override
    protected List<Header> getHeaders() {
        // The base returns a fresh list on each call, so adding here cannot leak headers between
        // builders.
        List<Header> header = super.getHeaders();
        header.add(new Header("accept","*/*"));
        return header;
    }

    public static Retrofit getRetrofit(){
        // Built on the first call and reused by every later one.
        if (retrofit==null){
            retrofit = new RxRetrofitBuilder().create();
        }
        return retrofit;
    }
}
