/*
 * Extracts two known system settings from a JSON object into a key-value list in a fixed order:
 * the resource domain first, then the bowl-to-dish ratio.
 */
package com.fenbevia.foodDetect.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysParams {
    public static final String H5_BASIC_URL = "resourceDomain";
    public static final String BOWL_TO_DISH_RATIO = "bowlToDishRatio";

    private List<KeyValue> list = new ArrayList<>(2);

    public SysParams(JSONObject obj) throws JSONException {
        list.add(new KeyValue(H5_BASIC_URL, obj.optString(H5_BASIC_URL, "")));
        // A missing ratio defaults to the string "0", and a missing domain to an empty string.
        list.add(new KeyValue(BOWL_TO_DISH_RATIO, obj.optString(BOWL_TO_DISH_RATIO, "0")));
    }

    public List<KeyValue> getList() {
        return list;
    }
}
