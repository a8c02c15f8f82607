/*
 * Shared helpers for models: createService obtains an API proxy from the shared Retrofit, and two
 * transformers prepare a stream before subscribing.
 */
package com.fenbevia.baseframe.network.base;

import b.a.a.b.a_2;
import b.a.ab;
import b.a.ag;
import b.a.ah;
import b.a.b.f;
import b.a.f.h;
import b.a.m.b_2;

import com.fenbevia.baseframe.network.RxRetrofitBuilder;

public class BaseModel {

    protected static <T> T createService(Class<T> serviceClass) {
        return RxRetrofitBuilder.getRetrofit().create(serviceClass);
    }

    /**
     * Wraps each emitted value in a BaseCallBack carrying the request id, which
     * BaseObserver.onNext unpacks into onSuccess(id, data).
     */
    public static <T> ah<T, BaseCallBack<T>> addId(final int id) {
        return new ah<T, BaseCallBack<T>>() {
            @Override
            public ag<BaseCallBack<T>> apply(ab<T> upstream) {
                return upstream.map(new h<T, BaseCallBack<T>>() {
                    @Override
                    public BaseCallBack<T> apply(@f T t) throws Exception {
                        return new BaseCallBack<>(id, t);
                    }
                });
            }
        };
    }

    public static <T>ah<T,T> addThreadScheduler() {
        return new ah<T, T>() {
            @Override
            public ag<T> apply(ab<T> upstream) {
                // Subscription and unsubscription run on the scheduler from b_2.b(); downstream
                // steps, including the addId mapping applied after it, run on the one from
                // a_2.a().
                return upstream.subscribeOn(b_2.b())
                        .unsubscribeOn(b_2.b())
                        .observeOn(a_2.a());
            }
        };
    }
}
