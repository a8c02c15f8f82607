/*
 * Same upload as its parent, but it also carries an index and a tag. Nothing in this class adds
 * them to the request; they are only read back through the getters.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.FileTask;

/**
 * 带有索引的文件上传
 */
public class IndexedFileUploadRequest extends FileTaskRequest2 {
    private int index;
    private String tag;


    public IndexedFileUploadRequest(int index, String filePath, String tag,
                                    ProgressUpdateListener progress, ValueListener<? super FileTask> listener, StateListener errorListener) {
        super(filePath, progress, errorListener, listener);
        this.index = index;
        this.tag = tag;
    }

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }
}
