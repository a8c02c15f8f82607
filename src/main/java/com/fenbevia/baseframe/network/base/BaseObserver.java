/*
 * Base observer for BaseCallBack streams: each result is unpacked into onSuccess with its request
 * id, and errors are logged and sorted into overridable hooks. Every hook does nothing by default,
 * so subclasses override only the cases they handle.
 */
package com.fenbevia.baseframe.network.base;

import android.util.Log;

import b.a.ai;
import b.a.c.c_2;

import java.net.SocketTimeoutException;
import java.util.Locale;

import retrofit2.HttpException;

public class BaseObserver implements ai<BaseCallBack> {

    @Override
    public void onSubscribe(c_2 d) {

    }

    @Override
    public void onNext(BaseCallBack baseCallBack) {
        onSuccess(baseCallBack.getId(), baseCallBack.getData());
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and HTTP error responses each go to their own hook after logging; any other
        // throwable is only logged.
        if (e instanceof SocketTimeoutException) {
            HttpLogUtil.e("连接超时");
            onConnectTimeOut((SocketTimeoutException) e);
        } else if (e instanceof HttpException) {
            HttpLogUtil.e(String.format(Locale.CHINA, "code: %d , msg : %s", ((HttpException) e).code(), ((HttpException) e).message()));
            HttpLogUtil.e(e.toString());
            onHttpError((HttpException) e);
        } else {
            Log.e("TAG", "onError: " + e);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求成功
     */
    protected void onSuccess(int id, Object object) {

    }

    protected void onHttpError(HttpException e) {

    }

    protected void onConnectTimeOut(SocketTimeoutException e) {

    }


}
