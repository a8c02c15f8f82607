/*
 * Maps one page of a paged JSON response. The page counters are copied as ints, and each entry of
 * the "elements" array becomes a DailyCalorie, in array order.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedResult {

    private int number; // 当前页码
    private int size; // 总记录数
    private int totalPage; // 总页数
    private List<DailyCalorie> elements;

    public PagedResult(JSONObject json) throws JSONException {
        // optInt without a default returns 0 when the key is missing or not numeric.
        number = json.optInt("number");
        size = json.optInt("size");
        totalPage = json.optInt("totalPage");

        JSONArray ja = json.optJSONArray("elements");
        // A missing or non-array "elements" value gives length 0, so elements is an empty list
        // rather than null.
        int len = ja == null ? 0 : ja.length();
        elements = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            elements.add(new DailyCalorie(ja.optJSONObject(i)));
        }
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DailyCalorie> getElements() {
        return elements;
    }
}
