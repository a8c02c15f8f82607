/*
 * Downloads into a .tmp file beside the target and renames it to the target once the code is 200;
 * as a TaskBase it is its own ChunkWriter. sendRequest skips the network when a target exists and
 * overwrite is off; otherwise it requests from downloadedLength. writeChunk appends to the temp
 * file, and checkResponseCode then deletes or renames it. pause and resume set a flag that
 * writeChunk checks after each chunk, and the ResumeOffsetListener hears the full length once it
 * is known.
 */
package com.fenbevia.foodDetect.net;

import android.text.TextUtils;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.exception.RuntimeErrorCodeException;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.http.ChunkWriter;
import com.fenbevia.foodDetect.util.http.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Random;

public abstract class FileDownloader extends TaskBase implements TaskBase.TaskListener {
    private final boolean overwrite;
    private final String filePath, tempPath;
    private long totalLength, downloadedLength;
    private File tempFile, targetFile;
    private boolean paused;
    private RandomAccessFile raf;
    private ResumeOffsetListener listener;

    public FileDownloader(String filePath, boolean overwrite) {
        super();
        // Registers itself as a TaskListener; onFinish is empty here and a subclass may override
        // it.
        addListener(this);
        boolean generateName = TextUtils.isEmpty(filePath);
        this.overwrite = overwrite;
        // With no path given, the name is the download directory plus System.nanoTime() plus a
        // random int, and no resume offset is read.
        this.filePath = generateName ? AppUtils.getDownloadDir().concat(String.valueOf(System.nanoTime()))
                .concat(String.valueOf(new Random().nextInt())) : filePath;
        this.tempPath = this.filePath.concat(".tmp");
        tempFile = new File(tempPath);
        targetFile = new File(this.filePath);
        // Resuming from the temp file happens only for a given path with overwrite off; otherwise
        // downloadedLength stays 0 and the download starts from the beginning.
        if (!generateName && !overwrite) {
            downloadedLength = tempFile.exists() ? tempFile.length() : 0;
        }
    }

    @Override
    protected HttpResponse sendRequest(String url, ChunkWriter writer) {
        HttpResponse response;
        if (overwrite || !targetFile.exists()) {
            response = HttpDownloader.downloadFromOffset(url, downloadedLength, writer);
            // A 206 partial answer is turned into 200, because checkResponseCode renames only on
            // 200 and TaskBase.notifyFinished grants success only for 200.
            if (response.getResponseCode() == 206) {
                // 支持分段下载，重新设置响应码
                response = new HttpResponse(response.getUrl(), response.getData(), 200);
            }
        } else {
            // The target is already present: a 5000-byte file reports 5000 of 5000 through the
            // listener and onProgress. A synthetic 200 with empty data then lets checkResponseCode
            // delete the leftover temp file.
            totalLength = downloadedLength = targetFile.length();
            if (listener != null) {
                listener.getResumeOffset(totalLength);
            }
            onProgress(downloadedLength, totalLength);
            response = new HttpResponse(getUrl(), "", 200);
        }
        return response;
    }

    @Override
    public void writeChunk(byte[] buffer, int start, int length, long totalLen) throws IOException {
        if (raf == null) {
            raf = new RandomAccessFile(tempPath, "rw");
            // setLength cuts the temp file back to the resume offset, dropping any bytes past it.
            // With overwrite on, the offset is 0, so an old temp file is emptied.
            raf.setLength(downloadedLength);
            raf.seek(downloadedLength);
            totalLength = downloadedLength + totalLen;
            if (listener != null) {
                listener.getResumeOffset(totalLength);
            }
            Logger.debug(String.format(Locale.CHINA, "totalLen : %d", totalLength));
        }
        raf.write(buffer, start, length);
        downloadedLength += length;
        onProgress(downloadedLength, totalLength);
        // Pausing takes effect only between chunks and never after the last one.
        // RuntimeErrorCodeException -409700 is thrown out of writeChunk, and the bytes written so
        // far stay in the temp file.
        if (downloadedLength < totalLength && paused) {
            throw new RuntimeErrorCodeException(-409700);
        }
    }

    @Override
    public void finish() throws IOException {
        if (raf != null) {
            raf.close();
            // Reset so that a later run reopens the temp file and computes totalLength again.
            raf = null;
        }
    }

    @Override
    protected void checkResponseCode(int responseCode) throws RuntimeErrorCodeException {
        if (responseCode == 200) {
            // Only a 200 is handled. If the rename fails with overwrite off, the temp file is kept
            // for a later resume. Both failure paths report -409600.
            if (!overwrite && targetFile.exists()) {
                // 文件已经存在，删除tmp文件
                tempFile.delete();
            } else if (tempFile.exists()) {
                // tmp文件和目标文件名不同，将tmp命名为目标文件
                if (!tempFile.renameTo(targetFile)) {
                    if (overwrite) {
                        tempFile.delete();
                    }
                    throw new RuntimeErrorCodeException("权限不够，重命名失败", -409600);
                }
            } else {
                // 缓存文件不存在
                throw new RuntimeErrorCodeException("缓存文件不存在，重命名失败", -409600);
            }
        }
    }

    @Override
    public void onFinish(String url, int responseCode, boolean success) {
    }

    protected void onProgress(long downloaded, long totalLen) {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void addListener(ResumeOffsetListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public interface ResumeOffsetListener {
        long getResumeOffset(long totalLength);
    }
}
