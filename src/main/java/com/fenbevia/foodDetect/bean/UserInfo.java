/*
 * Basic user profile read from JSON: gender, avatar path, mobile number and name.
 */
package com.fenbevia.foodDetect.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 */

public class UserInfo {
    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    private int gender;
    private String avatar;
    private String mobile;
    private String name;

    public UserInfo(JSONObject obj) throws JSONException {
        // A missing gender defaults to 1, which equals GENDER_MALE; the avatar comes from the
        // "headIconPath" key, and missing strings become empty.
        gender = obj.optInt("gender", 1);
        avatar = obj.optString("headIconPath", "");
        mobile = obj.optString("mobile", "");
        name = obj.optString("name", "");
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }
}
