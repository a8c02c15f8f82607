/*
 * Request of type 21, marked @RequiresAuth. Its JSON body is the fields added by fillParams plus
 * activityKey, and the reply is parsed into a ShareInfo.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.z;

import com.fenbevia.foodDetect.annotation.RequiresAuth;
import com.fenbevia.foodDetect.bean.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresAuth
public class ShareRequest extends SignedRequest<ShareInfo> {

    private String activityKey;

    public static final int TYPE_SHARE = 21;

    public ShareRequest(String activityKey,
                        ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super ShareInfo> valueListener) {
        super(TYPE_SHARE, progressUpdateListener, stateListener, valueListener);
        this.activityKey = activityKey;
    }

    /**
     * Override point for building the ShareInfo from the same JSON in another way.
     */
    protected ShareInfo parseShareInfo(JSONObject root) throws JSONException {
        return new ShareInfo(root);
    }

    @Override
    protected String getApiPath() {
        return "";
    }

    @z
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        // The hook runs first, so if a subclass puts "activityKey" itself, the value put below
        // overwrites it.
        fillParams(object);
        object.put("activityKey", activityKey);
        return object.toString();
    }

    protected void fillParams(JSONObject object) throws JSONException {

    }

    @Override
    protected ShareInfo parseData(JSONObject root) throws JSONException {
        return parseShareInfo(root);
    }
}
