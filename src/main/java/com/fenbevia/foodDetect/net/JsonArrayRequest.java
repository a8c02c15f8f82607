/*
 * Parses a response body that is a JSON array into a list, with one item per element. parseBody
 * goes through toJsonArray, parseItem and parseItemObject, and a subclass can override each of
 * them. The older object-based parseJson path returns whatever parseListFromObject gives, which is
 * null by default.
 */
package com.fenbevia.foodDetect.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArrayRequest<T> extends CacheableGetRequest<List<T>> {
    @Deprecated
    @Override
    protected List<T> parseJson(JSONObject j) throws JSONException {
        return parseListFromObject(j);
    }

    @Override
    protected List<T> parseBody(String body) throws JSONException {
        return parseList(body);
    }

    public JsonArrayRequest(int requestType, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener valueListener) {
        super(requestType, updateListener, stateListener, valueListener);
    }

    protected List<T> parseList(String body) throws JSONException {
        JSONArray j = toJsonArray(body);
        // A null array from an overridden toJsonArray gives an empty list rather than an error.
        List<T> items = new ArrayList<>(j == null ? 0 : j.length());
        for (int i = 0, len = j == null ? 0 : j.length(); i < len; i++) {
            items.add(parseItem(j, i));
        }
        return items;
    }

    protected JSONArray toJsonArray(String body) throws JSONException {
        return new JSONArray(body);
    }

    protected T parseItem(JSONArray j, int i) throws JSONException {
        // optJSONObject returns null for an element that is not an object, so parseItemObject must
        // accept null.
        return parseItemObject(j.optJSONObject(i));
    }

    @Deprecated
    protected List<T> parseListFromObject(JSONObject j) throws JSONException {
        return null;
    }

    protected abstract T parseItemObject(JSONObject jsonObject) throws JSONException;
}
