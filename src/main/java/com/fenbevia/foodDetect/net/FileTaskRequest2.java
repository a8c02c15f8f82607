/*
 * Requests the endpoint path /base/file and parses each JSON object reply into a FileTask through
 * parseFileTask. Both constructors forward to FilePathRequest unchanged.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.annotation.FileApi;
import com.fenbevia.foodDetect.bean.FileTask;

import org.json.JSONException;
import org.json.JSONObject;

@FileApi
public class FileTaskRequest2 extends FilePathRequest<FileTask> {
    @Override
    protected FileTask parseJson(JSONObject j) throws JSONException {
        return parseFileTask(j);
    }

    public FileTaskRequest2(String filePath, ValueListener valueListener) {
        super(filePath, valueListener);
    }

    public FileTaskRequest2(String filePath, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener valueListener) {
        super(filePath, updateListener, stateListener, valueListener);
    }

    /**
     * Subclasses can override this to build the FileTask differently; by default it just wraps the
     * object.
     */
    protected FileTask parseFileTask(JSONObject j) throws JSONException {
        return new FileTask(j);
    }

    @Override
    protected String getEndpointPath() {
        return "/base/file";
    }
}
