/*
 * Sends the file at a given path as a form part named "file", with request type 0x07.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.NameValueParams;

import java.io.File;
import java.util.List;
import java.util.Locale;

public abstract class FilePathRequest<T> extends PostRequest<T> {
    public static final int TYPE_FILE = 0x07;

    private final String filePath;

    public FilePathRequest(String filePath, ValueListener<? super T> listener) {
        this(filePath, null, null, listener);
    }

    public FilePathRequest(String filePath, ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super T> valueListener) {
        super(TYPE_FILE, progressUpdateListener, stateListener, valueListener);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    protected void fillParams(List<NameValueParams> list) {
        // A new File object is built on every call from the stored path.
        list.add(new NameValueParams("file", new File(filePath)));
    }

    @Override
    public String buildUrl() {
        // The URL is the path plus "?file=" and the raw, unencoded file path.
        // NetworkRequest.getUrl caches this, so requests for different files get different URLs.
        return String.format(Locale.CHINA, "%s?file=%s",
                getPath(), getFilePath());
    }
}
