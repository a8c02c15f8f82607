package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

/**
 * The latest Android version: its update text, name and the APK download; a missing update text or
 * name stays null.
 */
public class InitVersionBean {
    private String updateInfo;// String //更新说明
    private String versionName;// String //版本名称
    private String downloadUrl;// String //下载地址
    private String fileName;// String //文件摘要
    private int fileSize;// Number //版本号

    /**
     * Only updateInfo and versionName fall back to null, so check those two before use; the other
     * fields default to "" and 0.
     */
    public InitVersionBean(JSONObject json) {
        updateInfo = json.optString("updateInfo", null);
        versionName = json.optString("versionName", null);
        downloadUrl = json.optString("downloadUrl", "");
        fileName = json.optString("fileName", "");
        fileSize = json.optInt("fileSize", 0);
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }
}
