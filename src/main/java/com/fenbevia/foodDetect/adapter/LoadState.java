/*
 * Stages of a load: waiting, running, finished, plus a HOLDING state.
 */
package com.fenbevia.foodDetect.adapter;

public enum LoadState {
    /**
     * 等待加载
     */
    PENDING,

    /**
     * 加载中
     */
    RUNNING,

    /**
     * 加载完成
     */
    FINISHED,

    HOLDING
}
