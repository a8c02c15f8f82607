/*
 * Background service that downloads an update APK and hands it to the installer. Callers build the
 * start intent with newIntent. onHandleIntent makes sure the APK directory exists, checks the url
 * and version code, derives the target path from the version code and runs an ApkFileRequest
 * directly, passing itself as the error, start and progress listener. Progress updates a
 * notification, and when the received bytes equal the total the service sends
 * ACTION_DOWNLOAD_FINISHED as a local broadcast and starts the install intent. Fields are set from
 * each intent before the request runs, and the callbacks read them.
 */
package com.fenbevia.foodDetect.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenbevia.foodDetect.net.ApkFileRequest;
import com.fenbevia.foodDetect.net.FileDownloadTask;
import com.fenbevia.foodDetect.prefs.AppPrefs;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.widget.DownLoadNotifier;

import java.io.File;

public class DownloadApkService
    extends IntentService
    implements FileDownloadTask.ErrorListener, FileDownloadTask.StartListener, FileDownloadTask.ProgressListener {

    public static final String EXTRA_APK_URL = "apk_url";
    private String             apkUrl;
    public static final String EXTRA_APK_VERSION_CODE = "apk_version_code";
    /**
     * Protected so that SilentApkService can put it into its own finish broadcast.
     */
    protected int              apkVersionCode;
    public static final String EXTRA_APK_DIGEST = "apk_digest";
    private String apkDigest;

    private String apkPath;

    public static final String ACTION_DOWNLOAD_FINISHED = "downloaded_finished";

    public static String getVersionCodeKey() {
        return EXTRA_APK_VERSION_CODE;
    }

    public static Intent newIntent(Context context, String url, String digest, int versionCode) {
        Intent intent = new Intent(context, DownloadApkService.class);

        intent.putExtra(EXTRA_APK_URL, url);
        intent.putExtra(EXTRA_APK_VERSION_CODE, versionCode);
        intent.putExtra(EXTRA_APK_DIGEST, digest);

        return intent;
    }

    public DownloadApkService() {
        super("download_apk_service");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        File apkDir = new File(AppUtils.getApkDir());
        if(!apkDir.exists()) {
            apkDir.mkdirs();
        }

        apkUrl = intent.getStringExtra(EXTRA_APK_URL);
        // A missing url, or a version code of 0 or below (0 is the default when the extra is
        // absent), ends the work with no notification or broadcast.
        if(TextUtils.isEmpty(apkUrl)) {
            return;
        }

        apkVersionCode = intent.getIntExtra(EXTRA_APK_VERSION_CODE, 0);
        if(apkVersionCode <= 0) {
            return;
        }

        apkDigest = intent.getStringExtra(EXTRA_APK_DIGEST);

        apkPath = AppUtils.getApkFilePath(apkVersionCode);
        if(TextUtils.isEmpty(apkPath)) {
            return;
        }

        ApkFileRequest request = new ApkFileRequest(apkUrl, apkPath, apkDigest,
            this, this, this);
        // The request runs on the IntentService worker thread, so this intent is finished before
        // the next queued one starts.
        request.run();
    }

    @Override
    public void onProgress(long current, long total) {
        // The product is computed in long before the division, so large files do not overflow; 512
        // of 2048 bytes gives 25.
        DownLoadNotifier.showProgress(this, (int) (current * 100 / total), apkPath);

        // Completion is detected only when current equals total, which triggers the finish
        // broadcast and then the installer.
        if(current == total) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(ACTION_DOWNLOAD_FINISHED).putExtra(EXTRA_APK_VERSION_CODE, apkVersionCode));

            Intent launch = AppUtils.getApkInstallIntent(apkPath);
            if(launch != null) {
                startActivity(launch);
            }
        }
    }

    @Override
    public void onTotalLength(long length) {
        // Stores the expected length under the version code, keyed in AppPrefs.
        new AppPrefs(this).setVersionLength(apkVersionCode, length);
    }

    @Override
    public void onError(String url, String path, final Exception error) {
        DownLoadNotifier.cancel(this);

        // A Toast needs a looper thread, so it is posted to the main looper whatever thread
        // reports the error.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownloadApkService.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getApkPath() {
        return apkPath;
    }
}
