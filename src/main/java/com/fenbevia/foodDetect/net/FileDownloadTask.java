/*
 * Downloads a URL into a local file, resuming after whatever bytes the file already holds. The
 * constructor takes the existing length as the start offset. run passes that offset and this
 * object to HttpDownloader, which hands bytes back through writeChunk and closes with finish.
 * Optional listeners hear the total size once, the progress after each chunk, and any
 * RuntimeException raised by the download.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.http.ChunkWriter;
import com.fenbevia.foodDetect.util.http.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class FileDownloadTask implements ChunkWriter, Runnable {
    private long total, downloaded;
    private String url, path;
    private RandomAccessFile file;
    private ProgressListener progressListener;
    private StartListener startListener;
    private ErrorListener errorListener;

    public FileDownloadTask(String url, String savePaht, ProgressListener progressListener,
                            StartListener startListener, ErrorListener errorListener) {
        this.url = url;
        this.path = savePaht;
        // An existing 1000-byte file makes the request start at offset 1000; a missing file starts
        // at 0.
        downloaded = new File(path).exists() ? new File(path).length() : 0;
        this.progressListener = progressListener;
        this.startListener = startListener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        try {
            Logger.debug(String.format(Locale.CHINA, "start : %s", url));
            HttpDownloader.downloadFromOffset(url, downloaded, this);
        } catch (RuntimeException e) {
            // Only runtime exceptions reach here; they are logged and passed to the ErrorListener
            // when one is set.
            onFailure(url, path, e);
        }
    }

    @Override
    public void writeChunk(byte[] buffer, int start, int length, long totalLen) throws IOException {
        // The file opens lazily on the first chunk and seeks to the resume offset. The total is
        // the bytes already on disk plus the length passed in: 1000 on disk and 4000 reported
        // gives 5000.
        if (file == null) {
            file = new RandomAccessFile(path, "rw");
            file.seek(downloaded);
            total = downloaded + totalLen;
            if (startListener != null) {
                startListener.onTotalLength(total);
            }
            Logger.debug(String.format(Locale.CHINA, "totalLen : %d", total));
        }
        Logger.debug(String.format(Locale.CHINA, "start : %d ------ length : %d", start, length));
        file.write(buffer, start, length);
        // The counter started at the resume offset, so progress is measured against the whole
        // file, not just this transfer.
        downloaded += length;
        onProgress(downloaded, total);
        if (progressListener != null) {
            progressListener.onProgress(downloaded, total);
        }
    }

    @Override
    public void finish() throws IOException {
        Logger.debug(String.format(Locale.CHINA, "done : %s", url));
        // file is still null when no chunk ever arrived.
        if (file != null) {
            file.close();
        }
    }


    /**
     * Subclass hook, called on every chunk before the ProgressListener.
     */
    protected void onProgress(long downloaded, long totalLen) throws IOException {
    }

    protected void onFailure(String url, String path, Exception cause) {
        Logger.debug(String.format(Locale.CHINA, "fail : %1$s \n cause : %2$s", url, cause.getMessage()));
        if (errorListener != null) {
            errorListener.onError(url, path, cause);
        }
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }

    public interface StartListener {
        void onTotalLength(long totalLen);
    }

    public interface ErrorListener {
        void onError(String url, String path, Exception cause);
    }
}
