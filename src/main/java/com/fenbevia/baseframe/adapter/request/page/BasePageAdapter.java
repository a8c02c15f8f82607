/*
 * Base RecyclerView adapter that loads its data page by page. The constructor requests the first
 * page through BasePagePresenter. Binding the last item asks for the next page, but only when the
 * previous page came back full and no request is pending. getQueryMap writes pageNum and pageSize
 * and then advances pageNum, so each call stands for one request. addElement appends a page and
 * records its size, and onGetElementFailure steps pageNum back so the same page is asked for
 * again.
 */
package com.fenbevia.baseframe.adapter.request.page;

import android.content.Context;
import android.support.annotation.z;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.fenbevia.baseframe.application.BaseConstant.FIRST_PAGE;
import static com.fenbevia.baseframe.application.BaseConstant.NONE_INT;
import static com.fenbevia.baseframe.application.BaseConstant.PAGE_COUNT;

/**
 * ABSTRACT : 继承本类的适配器，必须使用分页请求的方式
 */

public abstract class BasePageAdapter<T, H extends android.support.v7.widget.RecyclerView.ViewHolder>
        extends BaseRecycleAdapter<T, H> implements PageContract.iPageAdapter<T> {

    protected int pageNum = FIRST_PAGE;
    protected int pageSize = PAGE_COUNT;
    /**
     * Size of the last page received. It starts at 0, so no next page is asked for before the
     * first answer arrives.
     */
    protected int finalPageSize = NONE_INT;
    public static final String PAGE_NUM = "pageNum";
    public static final String PAGE_SIZE = "pageSize";
    protected Map<String, String> queryMap = new TreeMap<>();
    protected Context context;
    protected PageContract.iPagePresenter presenter;
    /**
     * Set when a next-page request starts and cleared by addElement or onGetElementFailure, so
     * repeated binds of the last item send only one request.
     */
    private boolean loading;

    public BasePageAdapter(final Context context) {
        this.context = context;
        this.presenter = new BasePagePresenter(this);
        // This first request does not set loading; the finalPageSize check in isNeedRefresh is
        // what holds back further loads until it answers.
        presenter.getData(getUrl(), getQueryMap(), getBeanClass());
    }

    @Override
    public void onBindViewHolder(H holder, int position, T t) {
        // Uses the runtime class of the bound item as the element class for the next page.
        checkRefresh(position, t.getClass());
    }

    protected void checkRefresh(int position, Class clazz) {
        if (isNeedRefresh(position)) {
            loading = true;
            presenter.getData(getUrl(), getQueryMap(), clazz);
        }
    }

    protected boolean isNeedRefresh(int position) {
        // Example with pageSize 15: a first page of 15 items sets finalPageSize to 15, so binding
        // position 14 requests page 1. A later page of 7 items stops any further loads.
        return position >= getDataList().size() - 1
                && finalPageSize >= pageSize && !loading;
    }

    @z
    @Override
    public Map<String, String> getQueryMap() {
        queryMap.clear();
        queryMap.put(PAGE_NUM, String.valueOf(pageNum));
        queryMap.put(PAGE_SIZE, String.valueOf(pageSize));
        // Advancing here means every call uses up one page number, so calling it again without
        // sending a request skips a page.
        pageNum++;
        return queryMap;
    }

    @Override
    public void addElement(List<T> list) {
        loading = false;
        getDataList().addAll(list);
        finalPageSize = list.size();
        notifyDataSetChanged();
    }

    @Override
    public void onGetElementFailure(String error) {
        LogUtil.e("error:" + error);
        loading = false;
        // Undoes the increment made in getQueryMap for the failed request.
        pageNum--;
    }

    public Context getContext() {
        return context;
    }

    protected abstract Class<T> getBeanClass();
}
