/*
 * Writes a task's bytes to a temporary file beside the save path and moves the file into place
 * only on a 200 response. The first chunk opens the stream, finish closes it, and
 * checkResponseCode renames the temp file. When the code is not 200, onResult deletes the temp
 * file on a separate thread.
 */
package com.fenbevia.foodDetect.net;

import android.text.TextUtils;

import com.fenbevia.foodDetect.bean.Response;
import com.fenbevia.foodDetect.exception.RuntimeErrorCodeException;
import com.fenbevia.foodDetect.request.FileDeleteTask;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class FileRequest extends TaskBase {
    private final String savePath;
    private final String tempPath;
    private long bytesWritten;
    private FileOutputStream outputStream;

    public FileRequest(String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            // With no path given, the name is the download directory plus the nanosecond clock and
            // a random int that can be negative; for example, clock 123 and random -42 append
            // "123-42".
            savePath = AppUtils.getDownloadDir().concat(String.valueOf(System.nanoTime())).concat(String.valueOf(new Random().nextInt()));
        }
        this.savePath = savePath;
        this.tempPath = savePath.concat(".tmp");
        Logger.log(String.format("FileRequest save path : %s", this.savePath));
    }

    @Override
    public void writeChunk(byte[] chunk, int index, int len, long totalLen) throws IOException {
        if (this.outputStream == null) {
            // FileOutputStream truncates any existing temp file, so each new stream starts the
            // file over.
            this.outputStream = new FileOutputStream(this.tempPath);
        }

        this.outputStream.write(chunk, index, len);
        this.bytesWritten += (long) len;
        this.onProgress(this.bytesWritten, totalLen);
    }

    @Override
    public void finish() throws IOException {
        if (this.outputStream != null) {
            FileOutputStream stream = this.outputStream;
            // The field is cleared before close, so a later writeChunk opens a new stream even if
            // close throws.
            this.outputStream = null;
            stream.close();
        }

    }

    @Override
    protected void checkResponseCode(int code) throws RuntimeErrorCodeException {
        // Other codes pass unchecked; only a 200 whose rename fails raises an error, with a fixed
        // code.
        if (code == 200 && !(new File(this.tempPath)).renameTo(new File(this.savePath))) {
            throw new RuntimeErrorCodeException("\u91cd\u547d\u540d\u5931\u8d25", -409600);
        }
    }

    @Override
    protected void onResult(Response<Void> body) {
        super.onResult(body);
        if (body.getResponseCode() != 200) {
            (new Thread(new FileDeleteTask(this.tempPath))).start();
        }

    }

    protected void onProgress(long bytesWritten, long totalLen) {
    }

    @Override
    protected void onPrepare() {
        // The count restarts before super.onPrepare runs.
        this.bytesWritten = 0L;
        super.onPrepare();
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public long getBytesWritten() {
        return this.bytesWritten;
    }
}
