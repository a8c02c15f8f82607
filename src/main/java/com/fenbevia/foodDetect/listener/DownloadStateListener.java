/*
 * Callbacks for the three download state changes: start, pause and cancel.
 */
package com.fenbevia.foodDetect.listener;

public interface DownloadStateListener {
    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 停止下载
     */
    void onDownloadPause();

    /**
     * 取消下载
     */
    void onDownloadCancel();
}
