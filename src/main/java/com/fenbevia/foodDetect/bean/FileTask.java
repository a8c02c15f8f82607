/*
 * Holds a file task URL read from a JSON object; a missing "url" key gives an empty string.
 */
package com.fenbevia.foodDetect.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件类任务
 */

public class FileTask {
    private String url;

    public FileTask(JSONObject obj) throws JSONException {
        url = obj.optString("url", "");
    }

    public String getUrl() {
        return url;
    }
}
