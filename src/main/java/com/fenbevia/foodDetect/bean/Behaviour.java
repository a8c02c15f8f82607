/*
 * Records one user action with its source page, current page, operation and creation time, then
 * adds those four keys to the shared context JSON from a BaseBehaviour to form a full event
 * record.
 */
package com.fenbevia.foodDetect.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计,实体类
 */

public class Behaviour {
    private String from;    // 来源页
    private String page;    // 当前页
    private String op;      // 操作行为
    private long time;      // 时间戳

    public Behaviour(String from, String page, String op) {
        // A null source page becomes an empty string, while page and op are stored as given.
        this.from = from == null ? "" : from;
        this.page = page;
        this.op = op;
        this.time = System.currentTimeMillis();
    }

    public String getFrom() {
        return from;
    }

    public String getPage() {
        return page;
    }

    public String getOp() {
        return op;
    }

    public long getTime() {
        return time;
    }

    public JSONObject getCompleteJsonObj(BaseBehaviour baseBehaviour) throws JSONException {
        JSONObject obj = baseBehaviour.toJsonObj();

        obj.put("from", from);
        obj.put("page", page);
        obj.put("op", op);
        obj.put("time", time);

        return obj;
    }
}
