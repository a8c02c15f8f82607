/*
 * Uploads a log file to the "/log/list" endpoint. buildRequestBody reads the file line by line,
 * parses each line as one JSON object and wraps them all as {"data": [...]}. SignedRequest posts
 * that body and also appends it to the path to form the URL.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.RequiresAuth;
import com.fenbevia.foodDetect.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresAuth
public class LogUploadRequest extends SignedRequest<Void> {
    public static final int TYPE_LOG_UPLOAD = 0x3d2;
    private String logPath;

    public LogUploadRequest(String logPath) {
        this(logPath, null, null, null);
    }

    public LogUploadRequest(String logPath, ProgressUpdateListener progressUpdateListener,
                            StateListener stateListener, ValueListener<? super Void> valueListener) {
        super(TYPE_LOG_UPLOAD, progressUpdateListener, stateListener, valueListener);
        this.logPath = logPath;
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            BufferedReader br = new BufferedReader(new FileReader(logPath));
            String line = "";
            while ((line = br.readLine()) != null) {
                // A line that is not a JSON object throws JSONException out of this method, so one
                // bad line fails the whole body; SignedRequest.fetch rethrows it as a
                // RuntimeException.
                array.put(new JSONObject(line));
            }
        } catch (IOException e) {
            // A missing or unreadable file only prints the stack trace; the body then holds
            // whatever lines were read before, possibly an empty data array.
            e.printStackTrace();
        }
        if (array.length() < 0) {
            throw new JSONException("empty data is an invalid json post, should not committed");
        }
        object.put("data", array);
        return object.toString();
    }

    @Override
    protected void onPrepare() {
        Logger.debug("log", "start_commit_log");
        super.onPrepare();
    }

    @Override
    protected String getEndpointPath() {
        return "/log/list";
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        // Nothing in the reply is used; the result is always null.
        return null;
    }

    @Override
    protected Void parseJson(JSONObject root) throws JSONException {
        return parseResult(root);
    }
}
