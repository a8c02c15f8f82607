/*
 * Fetches the system parameters from "/init" as a cacheable GET. When the event code is 200, it
 * pushes the returned list into ConfigCache. The annotations mark it as cacheable, as a startup
 * request and as needing authorization.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.RequiresAuth;
import com.fenbevia.foodDetect.annotation.StartupRequest;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.bean.SysParams;
import com.fenbevia.foodDetect.data.ConfigCache;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@StartupRequest
@RequiresAuth
public class InitRequest extends CacheableGetRequest<SysParams> {

    public static final int TYPE_INIT = 0x0b;

    public InitRequest() {
        this(null);
    }

    public InitRequest(StateListener stateListener) {
        this(null, stateListener, null);
    }

    public InitRequest(ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super SysParams> valueListener) {
        super(TYPE_INIT, progressUpdateListener, stateListener, valueListener);
    }

    /**
     * Override point for building the SysParams from the same JSON in another way.
     */
    protected SysParams parseSysParams(JSONObject root) throws JSONException {
        return new SysParams(root);
    }

    @Override
    protected String getEndpointPath() {
        return "/init";
    }

    @Override
    protected SysParams parseJson(JSONObject root) throws JSONException {
        return parseSysParams(root);
    }

    @Override
    public void onResult(String msg, Result<SysParams> result, CacheType cacheType) {
        super.onResult(msg, result, cacheType);
        SysParams sysParams = result.getBody();
        // 0xc8 is 200. The update runs after the base onResult and whatever the cacheType, so a
        // cached result refreshes ConfigCache as well.
        if (sysParams != null && result.getEvenCode() == 0xc8) {
            ConfigCache.getInstance().updateConfigs(sysParams.getList());
        }
    }
}
