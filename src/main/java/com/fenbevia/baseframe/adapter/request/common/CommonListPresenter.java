/*
 * Runs a CommonListBiz request for a view and routes the outcome back. A result tagged with REQ_ID
 * goes to initAdapter as a list, and any error goes to onRequestFail.
 */
package com.fenbevia.baseframe.adapter.request.common;

import com.fenbevia.baseframe.adapter.request.common.model.CommonListBiz;
import com.fenbevia.baseframe.network.base.BaseObserver;

import java.util.List;

public class CommonListPresenter extends BaseObserver implements CommonListContract.Presenter {

    private CommonListContract.View mView;
    /**
     * Passed to CommonListBiz with the request; onSuccess ignores results that carry any other id.
     */
    public static final int REQ_ID = 385;

    public CommonListPresenter(CommonListContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getData() {
        // With a null query map no request is sent, so neither initAdapter nor onRequestFail is
        // ever called.
        if(mView.getQueryMap() != null){
            CommonListBiz.getList(REQ_ID, mView.getBeanClass(),
                    mView.getUrl(), mView.getQueryMap(), this);
        }
    }

    /**
     * 成功返回
     *
     * @param object 返回结果，具体结构见逻辑层
     */
    @Override
    protected void onSuccess(int requestId, Object object) {
        super.onSuccess(requestId,object);
        if(requestId == REQ_ID){
            // Raw cast; the element type was already fixed by getBeanClass when CommonListBiz
            // parsed the body.
            mView.initAdapter((List) object);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mView.onRequestFail();
    }
}
