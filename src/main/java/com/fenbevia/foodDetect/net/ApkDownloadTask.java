/*
 * Downloads an APK for a version code into the path from AppUtils.getApkFilePath and checks its
 * digest once the last byte arrives. A mismatch is thrown as an error code, and notifyFinished
 * deletes the file when it sees that same code.
 */
package com.fenbevia.foodDetect.net;

import android.text.TextUtils;

import com.fenbevia.foodDetect.bean.Response;
import com.fenbevia.foodDetect.exception.RuntimeErrorCodeException;
import com.fenbevia.foodDetect.request.FileDeleteTask;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;

/**
 * 功能:
 * 下载的过程中做的一些操作和回调（根据文件md5值）
 */
public class ApkDownloadTask extends DownloadTask {
    private String expectedMd5;

    public ApkDownloadTask(String url, int versionCode, String expectedMd5) {
        super(0, url, AppUtils.getApkFilePath(versionCode));
        this.expectedMd5 = expectedMd5;
    }

    @Override
    protected void onProgress(long read, long size) {
        super.onProgress(read, size);
        // Runs only when the downloaded count equals the total, so the digest is computed once,
        // over the complete file.
        if (read == size) {
            //内部算法
            String md5 = Md5Util.md5Upper(Md5Util.md5Upper(new File(getFilePath())) + EncryptTool.getCachedApkSalt());
            Logger.log("the count apk digest is: " + md5);
            if (!TextUtils.equals(expectedMd5.toUpperCase(), md5)) {
                throw new RuntimeErrorCodeException("文件校验不通过", -409800);
            }
        }
    }

    @Override
    protected void notifyFinished(Response<Void> response) {
        super.notifyFinished(response);
        //异步删除文件
        if (response.getResponseCode() == -409800) {
            new Thread(new FileDeleteTask(getFilePath())).start();
        }
    }
}
