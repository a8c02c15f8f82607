/*
 * Turns a page object into a list of TimedMessage entries, one per element of its "content" array.
 * A missing array gives an empty list rather than null.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentPage {
    private List<TimedMessage> contents;

    public ContentPage(JSONObject json) throws JSONException {
        JSONArray contentArray = json.optJSONArray("content");
        int size = contentArray == null ? 0 : contentArray.length();
        contents = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            contents.add(new TimedMessage(contentArray.optJSONObject(i)));
        }
    }

    public List<TimedMessage> getContents() {
        return contents;
    }
}
