/*
 * Maps one JSON message with its creation time and calendar fields. The constructor also derives a
 * local date-time from the creation time, once.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedMessage {

    private long createTime;// Number //关联时间
    private String msg; // String //关联信息
    private int calDay;  // Number //关联日期
    private int week;   // Number //关联周
    private int year;  // Number //关联年
    private org.threeten.bp.LocalDateTime dateTime;

    public TimedMessage(JSONObject json) throws JSONException {
        // createTime is in epoch milliseconds and becomes 0 when missing, which makes dateTime the
        // epoch instant.
        createTime = json.optLong("createTime");
        msg = json.optString("msg", "");
        calDay = json.optInt("calDay", 0);
        week = json.optInt("week", 0);
        year = json.optInt("year", 0);
        // The conversion uses the system default zone at construction time; a later zone change
        // does not update dateTime.
        dateTime = org.threeten.bp.LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(createTime), org.threeten.bp.ZoneId.systemDefault());
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMsg() {
        return msg;
    }

    public int getCalDay() {
        return calDay;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public org.threeten.bp.LocalDateTime getDateTime() {
        return dateTime;
    }
}
