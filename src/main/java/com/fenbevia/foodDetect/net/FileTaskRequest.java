/*
 * Indexed file upload request that also carries a task id, kept apart from the group id that is
 * passed to the superclass.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.FileTask;

public class FileTaskRequest extends IndexedFileUploadRequest {
    private int taskId;

    public FileTaskRequest(int taskId, int groupId, String url, String filePath, ProgressUpdateListener progressListener, ValueListener<? super FileTask> dataListener, StateListener stateListener) {
        super(groupId, url, filePath, progressListener, dataListener, stateListener);
        this.taskId = taskId;
    }

    @Override
    public int getIndex() {
        return super.getIndex();
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Returns the same value as getIndex.
     */
    public int getStatusCode() {
        return getIndex();
    }


}
