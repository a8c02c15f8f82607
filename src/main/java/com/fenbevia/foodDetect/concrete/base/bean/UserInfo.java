/*
 * Maps the user JSON object into a read-only account record. Every field is set once in the
 * constructor, with missing keys becoming empty strings, 0 or false, and is exposed only through
 * getters.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String token;// String //凭证
    private int status;// Number //状态
    private String uuid;// String //个人标示
    private String name;// String //姓名
    /**
     * regTime is read with optLong, so values beyond the int range are kept; it is 0 when the key
     * is missing.
     */
    private long regTime;// Number //注册时间
    private String icon;// String //头像链接
    private boolean basicInfoStatus;// Boolean //是否填写基本信息
    /**
     * caloriesAdvice is read with optInt, so a fractional JSON value is truncated: 1850.6 becomes
     * 1850.
     */
    private int caloriesAdvice;// Number //推荐卡路里摄入
    private boolean vip;// Boolean//是否预约体验服务

    public UserInfo(JSONObject json) throws JSONException {
        token = json.optString("token", "");
        status = json.optInt("status", 0);
        uuid = json.optString("uuid", "");
        name = json.optString("name", "");
        regTime = json.optLong("regTime", 0);
        icon = json.optString("icon", "");
        basicInfoStatus = json.optBoolean("basicInfoStatus", false);
        caloriesAdvice = json.optInt("caloriesAdvice", 0);
        vip = json.optBoolean("vip", false);
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isBasicInfoStatus() {
        return basicInfoStatus;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public boolean isVip() {
        return vip;
    }
}
