/*
 * Keeps the size of the last list delivered. It is set only after listeners run, so during their
 * callbacks they still read the previous value; a null result counts as zero.
 */
package com.fenbevia.foodDetect.net;

import java.util.List;

/**
 * 记录下结果长度
 */
public abstract class CountingListRequest<T> extends ObservableRequest<List<T>> {
    private int size;

    public CountingListRequest() {
        size = 0;
    }

    @Override
    protected void onResult(List<T> result) {
        super.onResult(result);
        size = result == null ? 0 : result.size();
    }

    public int getSize() {
        return size;
    }
}
