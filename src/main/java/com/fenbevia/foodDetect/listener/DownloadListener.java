package com.fenbevia.foodDetect.listener;

import com.fenbevia.foodDetect.net.TaskBase;

/**
 * 功能: 下载的监听
 */
public interface DownloadListener {

    /**
     * 下载开始回调
     *
     * @param groupId  下载id
     * @param filePath 下载文件的保存路径
     * @param url      文件的下载路径（网络）连接
     * @param task     下载的任务
     */
    void onDownloadStart(int groupId, String filePath, String url, TaskBase task);

    /**
     * 下载结束回调
     *
     * @param groupId  下载id
     * @param filePath 下载文件的保存路径
     * @param text     返回的文本
     * @param exCode   返回的code
     * @param state    请求状态
     * @param task     下载的任务
     */
    void onDownloadComplete(int groupId, String filePath, String text, int exCode, boolean state, TaskBase task);
}
