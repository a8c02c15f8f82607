/*
 * Maps a JSON search response into two lists. "content" entries become CalendarWeek objects and
 * "nameList" entries become DayLabel objects, each in array order.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult {

    private List<CalendarWeek> content;
    private List<DayLabel> nameList;

    public SearchResult(JSONObject json) throws JSONException {
        JSONArray ja = json.optJSONArray("content");
        // A missing or non-array value yields an empty list rather than null. The same check
        // repeats for nameList, reusing ja and len.
        int len = ja == null ? 0 : ja.length();
        content = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            content.add(new CalendarWeek(ja.optJSONObject(i)));
        }

        ja = json.optJSONArray("nameList");
        len = ja == null ? 0 : ja.length();
        nameList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            nameList.add(new DayLabel(ja.optJSONObject(i)));
        }
    }

    public List<CalendarWeek> getContent() {
        return content;
    }

    public List<DayLabel> getNameList() {
        return nameList;
    }
}
