/*
 * Variant of DownloadApkService for silent downloads. newSilentIntent builds the parent's intent,
 * adds a description and points the intent at this class. Progress shows no notification and never
 * starts the installer; on completion the service only broadcasts ACTION_DOWNLOAD_FINISHED with
 * the version code and the description. Errors are ignored.
 */
package com.fenbevia.foodDetect.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class SilentApkService extends DownloadApkService {
    public static String EXTRA_SILENCE_DESC = "silence_download_desc";

    public static Intent newSilentIntent(Context context, String silenceDesc, String url, String digest, int versionCode) {
        Intent intent = DownloadApkService.newIntent(context, url, digest, versionCode);
        intent.putExtra(EXTRA_SILENCE_DESC, silenceDesc);
        // Retargets the parent's intent to this service and keeps the extras already set.
        intent.setClass(context, SilentApkService.class);

        return intent;
    }

    private String silenceDesc;

    @Override
    protected void onHandleIntent(Intent intent) {
        // The download runs to completion inside super's call, so silenceDesc is read before it,
        // for the finish callback.
        silenceDesc = intent.getStringExtra(EXTRA_SILENCE_DESC);
        // An absent description becomes an empty string, so the finish broadcast always carries a
        // string.
        if(silenceDesc == null) {
            silenceDesc = "";
        }
        super.onHandleIntent(intent);
    }

    @Override
    public void onProgress(long current, long total) {
        // This overrides the parent's version completely, so there is no notification update, and
        // on completion there is only a broadcast with no install launch.
        if(current == total) {
            Intent intent = new Intent(ACTION_DOWNLOAD_FINISHED);
            intent.putExtra(EXTRA_APK_VERSION_CODE, apkVersionCode);
            intent.putExtra(EXTRA_SILENCE_DESC, silenceDesc);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * The empty body shows no toast and cancels no notification on failure.
     */
    @Override
    public void onError(String url, String destPath, Exception e) {
    }
}
