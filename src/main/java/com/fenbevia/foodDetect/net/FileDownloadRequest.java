/*
 * Downloads to a file while reporting to two listener lists. Each written chunk goes to the
 * ProgressListeners with the running byte count and the total, and the task's start and finish
 * events go to the DownloadListeners. It registers itself as its own TaskListener to receive those
 * events. Every callback carries the task id and this request, so listeners can tell downloads
 * apart.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.listener.DownloadListener;
import com.fenbevia.foodDetect.listener.ProgressListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class FileDownloadRequest extends FileRequest implements TaskBase.TaskListener {
    private final int taskId;
    private String localPath;
    private final List<DownloadListener> textListeners;
    private final List<ProgressListener> byteListeners;

    /**
     * The second argument is kept as the value getUrl returns. The third is passed to FileRequest
     * as the save path, where an empty value produces a generated file name.
     */
    public FileDownloadRequest(int taskId, String savePath, String localPath) {
        super(localPath);
        addListener(this);
        this.taskId = taskId;
        this.localPath = savePath;
        this.textListeners = new LinkedList<>();
        this.byteListeners = new LinkedList<>();
    }

    @Override
    public void writeChunk(byte[] chunk, int index, int len, long totalLen) throws IOException {
        // The chunk is written and counted before listeners are told, so getBytesWritten already
        // includes it.
        super.writeChunk(chunk, index, len, totalLen);
        for (ProgressListener l : this.byteListeners) {
            l.onDownloadProgress(this.taskId, this.getUrl(), this.getSavePath(), this.getBytesWritten(), totalLen, this);
        }
    }

    @Override
    public void onStart(String path) {
        for (DownloadListener l : this.textListeners) {
            l.onDownloadStart(this.taskId, path, this.getSavePath(), this);
        }
    }

    @Override
    public void onFinish(String path, int code, boolean success) {
        for (DownloadListener l : this.textListeners) {
            l.onDownloadComplete(this.taskId, path, this.getSavePath(), code, success, this);
        }
    }

    @Override
    public String getUrl() {
        return this.localPath;
    }

    public void addTextListener(DownloadListener l) {
        if (l != null) {
            this.textListeners.add(l);
        }

    }

    public void addByteListener(ProgressListener l) {
        if (l != null) {
            this.byteListeners.add(l);
        }

    }

    public void removeTextListener(DownloadListener l) {
        if (l != null) {
            this.textListeners.remove(l);
        }

    }

    public void removeByteListener(ProgressListener l) {
        if (l != null) {
            this.byteListeners.remove(l);
        }

    }
}
