/*
 * Share content read from a JSON object: an activity key, title, text, image, link and platform
 * value.
 */
package com.fenbevia.foodDetect.bean;

import org.json.JSONObject;

/**
 * 分享信息
 */

public class ShareInfo {
    private String key;
    private String title;
    private String content;
    private String image;
    private String url;
    private int platformValue;

    public ShareInfo(JSONObject obj) {
        // Each missing string key becomes an empty string, and a missing or non-numeric
        // platformValue becomes -1; the key field is read from "activityKey".
        key = obj.optString("activityKey", "");
        title = obj.optString("title", "");
        content = obj.optString("content", "");
        image = obj.optString("image", "");
        url = obj.optString("url", "");
        platformValue = obj.optInt("platformValue", -1);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getPlatformValue() {
        return platformValue;
    }
}
