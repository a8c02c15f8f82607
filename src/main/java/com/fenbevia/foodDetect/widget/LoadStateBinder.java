/*
 * Static helpers that create state overlays (loading spinner, failure view, empty view), add them
 * to a given parent and register them on a request so that request events drive their visibility.
 * The combined binders add the loading view before the failure view, so the failure view is drawn
 * on top where both are visible. The paged and page-only variants return the empty view as a
 * CounterListener that the caller must feed with item counts, and neither registers it on the
 * request.
 */
package com.fenbevia.foodDetect.widget;

import android.view.ViewGroup;

import com.fenbevia.foodDetect.listener.CounterListener;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.ObservableRequest;
import com.fenbevia.foodDetect.net.PagedRequest;

import java.util.Collection;

/**
 * 为某控件绑定 【loading, error, empty】 三种状态显示
 */
public class LoadStateBinder {

    public static <T> void bindLoadingLayout(ViewGroup parent,CachedRequest<T> cachedRequest){
        LoadingLayout<T> loadingLayout = new LoadingLayout<>(parent.getContext());
        parent.addView(loadingLayout);
        // Registered both as a request callback for start and finish and as a data listener,
        // because the view hides on either finish or received data.
        cachedRequest.addRequestCallback(loadingLayout);
        cachedRequest.addListener(loadingLayout);
    }

    public static <T> void bindFailLayout(ViewGroup parent, CachedRequest<T> failRequest){
        FailLayout<T> failLayout = new FailLayout<>(parent.getContext());
        // The failure view is handed the request itself, in addition to being registered as a
        // failure listener and a data listener.
        failLayout.setRequest(failRequest);
        parent.addView(failLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        failRequest.addFailureListener(failLayout);
        failRequest.addListener(failLayout);
    }

    public static <T> void bindStateLayouts(ViewGroup parent,CachedRequest<T> failRequest){
        bindLoadingLayout(parent,failRequest);
        bindFailLayout(parent,failRequest);
    }

    @Deprecated
    public static <E,C extends Collection<E>> void bindEmptyLayout(ViewGroup parent,CachedRequest<C> request){
        // The state layouts are added first, so the empty view added below sits above them in
        // drawing order.
        bindStateLayouts(parent,request);
        EmptyLayout<E,C> emptyLayout = new EmptyLayout<>(parent.getContext());
        parent.addView(emptyLayout);
        request.addListener(emptyLayout);
    }

    @Deprecated
    public static <T> CounterListener bindPagedEmptyLayout(ViewGroup parent, PagedRequest<T> request){
        // The request is used only for the loading and failure views. The returned listener
        // changes nothing until the caller calls onCount.
        bindStateLayouts(parent, request);
        PageEmptyLayout emptyLayout = new PageEmptyLayout(parent.getContext());
        parent.addView(emptyLayout);
        return emptyLayout;
    }

    public static <T> void bindLocalLoadingLayout(ViewGroup parent, ObservableRequest<T> request){
        LocalLoadingLayout<T> loadingLayout = new LocalLoadingLayout<>(parent.getContext());
        parent.addView(loadingLayout);
        // Only one registration is made, through the ObservableRequest listener list.
        request.addListener(loadingLayout);
    }

    @Deprecated
    public static <E,C extends Collection<E>> void bindLocalEmptyLayout(ViewGroup parent, ObservableRequest<C> request){
        LocalEmptyLayout<E,C> emptyLayout = new LocalEmptyLayout<>(parent.getContext());
        parent.addView(emptyLayout);
        request.addListener(emptyLayout);
    }

    @Deprecated
    public static CounterListener bindPageEmptyLayout(ViewGroup parent) {
        PageEmptyLayout emptyLayout = new PageEmptyLayout(parent.getContext());
        parent.addView(emptyLayout);
        return emptyLayout;
    }
}
