/*
 * Wraps a recognition response: its detect and log identifiers, the yateDish flag, and a list of
 * Device entries built from the "result" array.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别结果
 */
public class DetectResult {
    /**
     * These null initializers never survive construction, because the constructor replaces them
     * with "" when keys are missing.
     */
    private String detectId = null;
    private String logId = null;
    private boolean yateDish = false;
    private List<Device> results;

    public DetectResult(JSONObject json) throws JSONException {
        detectId = json.optString("detectId", "");
        logId = json.optString("logId", "");
        yateDish = json.optBoolean("yateDish", false);
        JSONArray array = json.optJSONArray("result");
        int size = array == null ? 0 : array.length();
        // A missing "result" array yields an empty list.
        results = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            results.add(new Device(array.optJSONObject(i)));
        }
    }

    public String getDetectId() {
        return detectId;
    }

    public String getLogId() {
        return logId;
    }

    public boolean isYateDish() {
        return yateDish;
    }

    public List<Device> getResults() {
        return results;
    }
}
