/*
 * Share request that also sends the share id. Its fillParams adds "id" after the parent's empty
 * hook, and ShareRequest then adds "activityKey", giving a body like {"id":…, "activityKey":…}.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailRequest extends ShareRequest {
    private String shareId;

    public ShareDetailRequest(String shareId, String activityKey,
                              ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super ShareInfo> valueListener) {
        super(activityKey, progressUpdateListener, stateListener, valueListener);
        this.shareId = shareId;
    }

    @Override
    protected void fillParams(JSONObject json) throws JSONException {
        super.fillParams(json);
        json.put("id", shareId);
    }

}
