/*
 * Presenter behind BasePageAdapter. It sends a BasePageRequest tagged with REQ_ID, unwraps the
 * BasePageBean of a matching result and passes its elements to addElement. Any error is reported
 * to onGetElementFailure.
 */
package com.fenbevia.baseframe.adapter.request.page;

import com.fenbevia.baseframe.network.base.BaseObserver;
import com.fenbevia.baseframe.network.page_adapter.BasePageBean;
import com.fenbevia.baseframe.network.page_adapter.BasePageRequest;

import java.util.List;
import java.util.Map;

public class BasePagePresenter extends BaseObserver implements PageContract.iPagePresenter {

    private final int REQ_ID = 87;
    private PageContract.iPageAdapter adapter;

    public BasePagePresenter(PageContract.iPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getData(String url, Map<String, String> map, Class clazz) {
        // The URL is read from the adapter; the url argument passed in is not used here.
        BasePageRequest.getData(REQ_ID, clazz, adapter.getUrl(), map, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int requestId, Object model) {
        super.onSuccess(requestId, model);
        if (requestId == REQ_ID) {
            // Only results carrying this presenter's REQ_ID reach the cast, so other requests
            // routed through the same observer are ignored.
            BasePageBean pageBean = ((BasePageBean)model);
            adapter.addElement((List) pageBean.getElements());
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An empty message is passed, so the adapter logs only its "error:" prefix; it still
        // clears loading and steps pageNum back.
        adapter.onGetElementFailure("");
    }
}
