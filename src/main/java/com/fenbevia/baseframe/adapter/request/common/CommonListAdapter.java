/*
 * Base RecyclerView adapter that fills itself from one unpaged GET request. It owns a
 * CommonListPresenter, which reads the URL, query map and element class from the adapter and
 * fetches through CommonListBiz. The presenter hands the parsed list back through initAdapter, or
 * calls onRequestFail on error. Subclasses supply getUrl, getBeanClass and onRequestFail, fill the
 * map, then call startRequest to load.
 */
package com.fenbevia.baseframe.adapter.request.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;

import java.util.List;
import java.util.Map;

/**
 * ABSTRACT : 可以布局复用，但数据不同的RecycleView适配器子类，需要继承本类
 */

public abstract class CommonListAdapter<T, H extends android.support.v7.widget.RecyclerView.ViewHolder>
        extends BaseRecycleAdapter<T, H> implements CommonListContract.View<T> {

    protected Context context;
    /**
     * Query parameters sent as they are on every request; if this is null, the presenter sends
     * nothing.
     */
    protected Map<String, String> map;
    protected CommonListContract.Presenter mPresenter;

    public CommonListAdapter(Context context) {
        this.context = context;
        // bindPresenter can be overridden, so a subclass can put another presenter in mPresenter.
        bindPresenter();
        map = new ArrayMap<>();
    }

    protected void bindPresenter(){
        mPresenter = new CommonListPresenter(this);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void initAdapter(List<T> list) {
        // Appends rather than replaces, which is why startRequest clears the items before each
        // fetch.
        addAll(list);
    }

    @Override
    public Map<String, String> getQueryMap() {
        return map;
    }

    public void startRequest() {
        // Because clearing happens first, a failed request leaves the list empty.
        clear();
        mPresenter.getData();
    }

    @Override
    public abstract Class<T> getBeanClass();
}
