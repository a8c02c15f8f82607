package com.fenbevia.foodDetect.widget;

import android.content.Context;

import com.fenbevia.foodDetect.net.ObservableRequest;

import java.util.Collection;

/**
 *
 * @param <E>  list中的数据类型
 * @param <C>  {@link Collection}<E>
 */
public class LocalEmptyLayout<E,C extends Collection<E>>
        extends EmptyLayout<E,C> implements ObservableRequest.LoadListener<C> {

    /**
     * Empty view that also handles results loaded from the local cache, not only network results.
     */
    public LocalEmptyLayout(Context context) {
        super(context);
    }

    /**
     * #showEmptyCollection(C)
     * @param responseObj  本地缓存映射成的Collection
     */
    @Override
    public void onLoaded(C responseObj){
        showEmptyCollection(responseObj);
    }

    /**
     * #skipEmptyCheck(C)
     * @param responseObj 本地缓存映射成的Collection
     */
    @Override
    public void onBackground(C responseObj) {
        // Skipped local results leave the visibility as it is, since skipEmptyCheck does nothing
        // here.
        skipEmptyCheck(responseObj);
    }

    /**
     * 跳过 empty 检查
     * @param responseObj 返回response处理得到的Collection
     */
    public void skipEmptyCheck(C responseObj){
    }

    /**
     * 不跳过 empty 检查
     * @param respOrLocalObj 本地缓存映射成的Collection
     */
    public void showEmptyCollection(C respOrLocalObj){
        // Shows or hides the empty view from the size of the given collection.
        updateVisibility(respOrLocalObj);
    }

    @Override
    public void onLoadStart() {

    }
}
