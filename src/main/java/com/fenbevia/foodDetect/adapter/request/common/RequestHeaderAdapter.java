/*
 * Turns EmptyRecyclerAdapter into a list that loads its own data. The constructor builds a
 * ListPresenter with this adapter as its view. startRequest empties the current items and asks
 * that presenter for data. initAdapter appends whatever list it receives. Subclasses supply the
 * bean class and the normal view holder, and can put request parameters into the map that
 * getQueryMap returns.
 */
package com.fenbevia.foodDetect.adapter.request.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.baseframe.adapter.EmptyRecyclerAdapter;
import com.fenbevia.baseframe.adapter.request.common.CommonListContract;

import java.util.List;
import java.util.Map;

/**
 * 要求基类HeaderAdapter，这里默认采用{@link ListPresenter}
 */
public abstract class RequestHeaderAdapter<T, H extends BaseHolder> extends EmptyRecyclerAdapter<T, H> implements CommonListContract.View<T> {

    private CommonListContract.Presenter presenter;
    private Context context;
    /**
     * getQueryMap returns this map by reference, so entries that callers add stay in place for
     * later requests; nothing in this class clears it.
     */
    private Map<String, String> queryMap = new ArrayMap<>();

    public RequestHeaderAdapter(Context context) {
        // Passes null for both the toast view and the initial data list.
        this(context, null, null);
    }

    public RequestHeaderAdapter(Context context, @Nullable View toast, @Nullable List<T> dataList) {
        super(context, toast, dataList);
        this.context = context;
        presenter = new ListPresenter(this);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void initAdapter(List<T> dataList) {
        addAll(dataList);
    }

    @Override
    public void onRequestFail() {

    }

    @Override
    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    @Override
    public abstract Class<T> getBeanClass();

    @Override
    public abstract H onCreateNormalViewHolder(ViewGroup parent, int viewType);

    @Override
    public void startRequest() {
        // The clear comes first because initAdapter only appends; without it, a repeated request
        // would add the new items after the old ones instead of replacing them.
        clear();
        presenter.getData();
    }
}
