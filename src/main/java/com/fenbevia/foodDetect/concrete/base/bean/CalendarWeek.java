/*
 * Parses one week entry: keeps the raw "date" text, tries to turn it into a LocalDate, and wraps
 * each object in "list" as a ValueLevel.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarWeek {
    // date Date nullable: false 日历
    // list ValueLevel list 一周的记录
   private org.threeten.bp.LocalDate date;
    private String dateText = "";
    private List<ValueLevel> items;

    public CalendarWeek(JSONObject json) throws JSONException {
        dateText = json.optString("date", "");
        try {
            // A missing key gives "", which fails to parse like any text not in yyyy-MM-dd form.
            // In that case date is null while dateText still holds the original text, which is why
            // getDate is nullable.
            date = org.threeten.bp.LocalDate.parse(dateText, org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (RuntimeException e) {
            date = null;
            e.printStackTrace();
        }

        JSONArray itemsJson = json.optJSONArray("list");
        // A missing "list" array yields an empty, non-null items list.
        int size = itemsJson == null ? 0 : itemsJson.length();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(new ValueLevel(itemsJson.optJSONObject(i)));
        }
    }

    @Nullable
    public org.threeten.bp.LocalDate getDate() {
        return date;
    }

    @NonNull
    public String getDateText() {
        return dateText;
    }

    public List<ValueLevel> getItems() {
        return items;
    }
}
