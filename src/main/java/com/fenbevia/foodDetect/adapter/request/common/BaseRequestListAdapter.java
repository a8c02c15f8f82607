/*
 * Connects a CommonListAdapter list to a ListPresenter, which bindPresenter creates with this
 * adapter as its view. Results come back through the CommonListContract.View methods this class
 * implements, and request failures do nothing by default.
 */
package com.fenbevia.foodDetect.adapter.request.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.baseframe.adapter.request.common.CommonListAdapter;
import com.fenbevia.baseframe.adapter.request.common.CommonListContract;

/**
 * 内部实现了MVP
 * <p>
 * 基类的列表Adapter
 */
public abstract class BaseRequestListAdapter<T, H extends RecyclerView.ViewHolder> extends CommonListAdapter<T, H> implements CommonListContract.View<T> {

    public BaseRequestListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new ListPresenter(this);
    }

    @Override
    public void onRequestFail() {

    }
}
