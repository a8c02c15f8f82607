package com.fenbevia.foodDetect.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response body as a JSON object.
 *
 * @param <T> bean
 */
public abstract class JsonObjectRequest<T> extends AsyncCacheRequest<T> {
    @Override
    protected T parseBody(String body) throws JSONException {
        return parseJson(new JSONObject(body));
    }

    protected abstract T parseJson(JSONObject j) throws JSONException;
}
