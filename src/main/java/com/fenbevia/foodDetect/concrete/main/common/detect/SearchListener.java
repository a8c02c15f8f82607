package com.fenbevia.foodDetect.concrete.main.common.detect;

/**
 * 自己搜索
 */

public interface SearchListener {

    /**
     * 搜索被点击
     */
    void onSearch();
}
