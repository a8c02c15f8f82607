/*
 * Holds a user's profile and record statistics, read from one server object. The birthday is a
 * long; the weights, gender, height, icon, mobile, name and nickname are strings; the record
 * counts, advised calories and score are ints. Each field is read under the key of the same name,
 * and missing keys give "" or 0, so the string getters never return null. There are no setters, so
 * values are fixed once constructed.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    //"birthday": 0,
    //"currentWeight": "string",
    //"expectWeight": "string",
    //"gender": "string",
    //"height": "string",
    //"icon": "string",
    //"mobile": "string",
    //"name": "string",
    //"wxNickName": "string",
    //"calRecordCount": 0,
    //"calRecordDays": 0,
    //"caloriesAdvice": 0,
    //"score": 0

    private long birthday = 0;  // 出生时间
    private String currentWeight = ""; // 当前体重
    private String expectWeight = ""; // 预期体重
    private String gender = ""; // 性别
    private String height = ""; // 身高
    private String icon = ""; //  头像
    private String mobile = ""; // 手机号
    private String name = ""; // 姓名
    private String wxNickName = ""; // 微信昵称
    private int calRecordCount = 0; // 记录次数
    private int calRecordDays = 0; // 记录天数
    private int caloriesAdvice = 0; // 推荐热量
    private int score = 0; // 积分数

    public UserProfile(JSONObject json) throws JSONException {
        // The birthday number is kept exactly as read; its unit is not interpreted here.
        birthday = json.optLong("birthday", 0);
        // These are read with optString, so a numeric JSON value arrives as text: 60.5 becomes
        // "60.5", and callers must parse it for arithmetic.
        currentWeight = json.optString("currentWeight", "");
        expectWeight = json.optString("expectWeight", "");
        gender = json.optString("gender", "");
        height = json.optString("height", "");
        icon = json.optString("icon", "");
        mobile = json.optString("mobile", "");
        name = json.optString("name", "");
        wxNickName = json.optString("wxNickName", "");
        // optInt coerces fractional or numeric-string values to int, and anything it cannot
        // convert gives 0.
        calRecordCount = json.optInt("calRecordCount", 0);
        calRecordDays = json.optInt("calRecordDays", 0);
        caloriesAdvice = json.optInt("caloriesAdvice", 0);
        score = json.optInt("score", 0);
    }

    public long getBirthday() {
        return birthday;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public String getExpectWeight() {
        return expectWeight;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public int getCalRecordCount() {
        return calRecordCount;
    }

    public int getCalRecordDays() {
        return calRecordDays;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public int getScore() {
        return score;
    }
}
