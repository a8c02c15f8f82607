/*
 * File download that adds a group id, a URL and two listener lists on top of FileDownloader. Each
 * chunk is reported to the progress listeners after the base class has written it. Start and
 * finish events go to the download listeners together with the group id and the save path. The
 * shorter constructors set the group id to 0 and resume to false.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.listener.DownloadListener;
import com.fenbevia.foodDetect.listener.ProgressListener;
import com.fenbevia.foodDetect.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能:
 * 对文件下载的一些操作和回调
 */
public class DownloadTask extends FileDownloader {
    //下载的一个集合ID
    private final int groupId;
    //下载的链接
    private String url;
    //下载的监听
    private final List<DownloadListener> downloadListeners;
    //下载过程的进度监听
    private final List<ProgressListener> progressListeners;

    public DownloadTask(String url, String filePath) {
        this(0, url, filePath);
    }

    public DownloadTask(int groupId, String url, String filePath) {
        this(groupId, url, filePath, false);
    }

    public DownloadTask(int groupId, String url, String filePath, boolean resume) {
        super(filePath, resume);
        this.groupId = groupId;
        this.url = url;
        downloadListeners = new LinkedList<>();
        progressListeners = new LinkedList<>();
        Logger.log(String.format("file save path : %1$s and url is : %2$s", filePath, url));
    }

    /**
     * 对获取的字节流进行写入
     */
    @Override
    public void writeChunk(byte[] bytes, int off, int len, long total) throws IOException {
        // Writing first means getDownloadedLength already counts this chunk when listeners read
        // it. An IOException from any progress listener ends the loop and propagates out of
        // writeChunk.
        super.writeChunk(bytes, off, len, total);
        for (ProgressListener progressListener : progressListeners)
            progressListener.onDownloadProgress(groupId, getUrl(), getFilePath(), getDownloadedLength(), getTotalLength(), this);
    }

    @Override
    public void onStart(String url) {
        // Listeners receive the url argument as given, not the stored url field.
        for (DownloadListener listener : downloadListeners) listener.onDownloadStart(groupId, getFilePath(), url, this);
    }

    @Override
    public void onFinish(String text, int code, boolean state) {
        // The base handling runs before any listener is told.
        super.onFinish(text, code, state);
        for (DownloadListener listener : downloadListeners) listener.onDownloadComplete(groupId, getFilePath(), text, code, state, this);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 下载的监听
     */
    public void addDownloadListener(DownloadListener listener) {
        // Null is ignored; duplicates are kept and each entry is notified.
        if (listener != null) downloadListeners.add(listener);
    }

    public void removeDownloadListener(DownloadListener listener) {
        if (listener != null) downloadListeners.remove(listener);
    }

    /**
     * 下载过程的进度监听
     */

    public void addProgressListener(ProgressListener listener) {
        if (listener != null) progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        if (listener != null) progressListeners.remove(listener);
    }

}
