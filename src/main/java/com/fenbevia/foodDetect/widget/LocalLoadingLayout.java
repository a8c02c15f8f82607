/*
 * Maps ObservableRequest load events onto LoadingLayout. A load start shows the spinner unless
 * data was already received, a completed load hides it and marks it loaded, and a background
 * delivery leaves it unchanged.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;

import com.fenbevia.foodDetect.net.ObservableRequest;

public class LocalLoadingLayout<T>
        extends LoadingLayout<T> implements ObservableRequest.LoadListener<T> {

    public LocalLoadingLayout(Context context) {
        super(context);
    }

    /**
     * 跳过loadingLayout
     * @param respOrLocalObj 本地缓存映射成的对象
     */
    @Override
    public void onBackground(T respOrLocalObj) {
        //do nothing
    }

    /**
     * 执行loadingLayout.onDataReceived(本地缓存映射成的对象);
     * @param responseObj 本地缓存映射成的对象
     */
    @Override
    public void onLoaded(T responseObj){
        onDataReceived(responseObj);
    }

    @Override
    public void onLoadStart() {
        onStart();
    }
}
