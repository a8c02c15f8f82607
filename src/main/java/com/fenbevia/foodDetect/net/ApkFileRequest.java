/*
 * File download that checks the finished file against an expected digest and removes the file when
 * the check fails. The digest is the upper-case MD5 of the file, joined with the string from
 * EncryptTool.getCachedApkSalt() and hashed again. The expected value is upper-cased before the
 * comparison, and a mismatch is thrown as a NetworkException.
 */
package com.fenbevia.foodDetect.net;

import android.text.TextUtils;

import com.fenbevia.foodDetect.exception.NetworkException;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;
import java.io.IOException;

/**
 * 功能: apk文件下载, 在下载结束后完成md5校验
 */
public class ApkFileRequest extends FileDownloadTask {
    /**
     * expected md5 of the downloaded file
     */
    private String expectedMd5;

    public ApkFileRequest(String url, String destPath, String md5, ProgressListener progressListener, StartListener startListener,
                          ErrorListener errorListener) {
        super(url, destPath, progressListener, startListener, errorListener);
        this.expectedMd5 = md5;
    }

    @Override
    protected void onProgress(long read, long size) throws IOException {
        super.onProgress(read, size);
        if (read == size) {
            //the digest
            String md5 = Md5Util.md5Upper(Md5Util.md5Upper(new File(getPath())) + EncryptTool.getCachedApkSalt());
            Logger.log("the count apk digest is: " + md5);
            if (!TextUtils.equals(expectedMd5.toUpperCase(), md5)) throw new NetworkException("文件校验不通过");
        }
    }

    @Override
    protected void onFailure(String url, String destPath, Exception e) {
        super.onFailure(url, destPath, e);
        // Deletes the file only for a NetworkException, thrown directly or wrapped as the cause,
        // such as the digest mismatch from onProgress; other failures leave the file in place.
        if (e instanceof NetworkException || (e.getCause() instanceof NetworkException)) {
            File file = new File(destPath);
            if (file.exists()) file.delete();
        }
    }

}
