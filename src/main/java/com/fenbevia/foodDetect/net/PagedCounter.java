/*
 * Counting list request that tracks how many items the latest page held and how many non-empty
 * pages have arrived. The page is recorded when the final result is delivered.
 */
package com.fenbevia.foodDetect.net;

import java.util.List;

/**
 * 功能: 处理获取到的数据和页码
 */
public abstract class PagedCounter<T> extends CountingListRequest<T> implements ObservableRequest.LoadListener {
    private int lastSize;
    private int loadedPages;
    private final int pageSize;

    PagedCounter(int pageSize) {
        this.pageSize = pageSize;
        addListener(this);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBackground(Object response) {
        onPageLoadedInBackground((List<T>) response);
    }

    @Override
    public void onLoaded(Object response) {
        recordPage((List<T>) response);
    }

    public void onPageLoadedInBackground(List<T> response) {

    }

    public void recordPage(List<T> response) {
        lastSize = response == null ? 0 : response.size();
        // Null or empty pages set lastSize to 0 but do not count as loaded: pages of 15, 15 and
        // then 0 items leave loadedPages at 2 and lastSize at 0.
        if (lastSize > 0) loadedPages++;
    }

    public int getLastSize() {
        return lastSize;
    }

    public int getLoadedPages() {
        return loadedPages;
    }

    public void reset() {
        loadedPages = 0;
        lastSize = 0;
    }

    public int getPageSize() {
        return pageSize;
    }
}
