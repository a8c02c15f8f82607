package com.fenbevia.foodDetect.listener;

import com.fenbevia.foodDetect.net.TaskBase;

import java.io.IOException;

/**
 * 功能: 下载进度监听
 */
public interface ProgressListener {

    /**
     * 下载的进度
     *
     * @param groupId  下载id
     * @param url      网络路径 :当前下载文件的网络路径
     * @param filePath 保存路径
     * @param read     当前下载的字节
     * @param size     总字节
     * @param task     下载时的任务
     */
    void onDownloadProgress(int groupId, String url, String filePath, long read, long size, TaskBase task) throws IOException;

}
