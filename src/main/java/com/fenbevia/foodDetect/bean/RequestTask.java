/*
 * Pairs an AsyncRequest of type T with an attachUI flag, passed in at construction and never
 * changed.
 */
package com.fenbevia.foodDetect.bean;

import com.fenbevia.foodDetect.net.AsyncRequest;

/**
 * 上传的任务
 */

public class RequestTask<T extends AsyncRequest> {
    private boolean attachUI;
    private T request;

    public RequestTask(boolean attachUI, T request) {
        this.attachUI = attachUI;
        this.request = request;
    }

    public boolean isAttachUI() {
        return attachUI;
    }

    public T getRequest() {
        return request;
    }
}
