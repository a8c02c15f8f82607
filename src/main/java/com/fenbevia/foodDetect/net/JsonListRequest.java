/*
 * Parses a JSON array body into a list, one parseItem call per element, on top of SignedRequest,
 * returning the list as a plain Object.
 */
package com.fenbevia.foodDetect.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonListRequest<T> extends SignedRequest {
    @Deprecated
    @Override
    protected Object parseJson(JSONObject j) throws JSONException {
        return parseListFromObject(j);
    }

    @Override
    protected Object parseBody(String body) throws JSONException {
        return parseList(body);
    }

    public JsonListRequest(int requestType, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener valueListener) {
        super(requestType, updateListener, stateListener, valueListener);
    }

    protected List<T> parseList(String body) throws JSONException {
        // A body that is not a JSON array throws JSONException here, and no overridable step
        // stands between the body and the array.
        JSONArray j = new JSONArray(body);
        List<T> items = new ArrayList<>(j.length());
        for (int i = 0, len = j.length(); i < len; i++) {
            // optJSONObject gives null for non-object elements; for [{},1], parseItem sees an
            // object and then null.
            items.add(parseItem(j.optJSONObject(i)));
        }
        return items;
    }

    @Deprecated
    protected List<T> parseListFromObject(JSONObject j) throws JSONException {
        return null;
    }

    protected abstract T parseItem(JSONObject itemJson) throws JSONException;
}
