/*
 * POST to /user/reg that submits a name and parses the reply into UserInfo. A CacheResultSaver is
 * registered as a callback at construction. The token stored in UserPrefs is sent as the
 * Authorization header, so that token must already be saved before this request is sent.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.task.CacheResultSaver;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.UserPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends PlainRequest {
    public static final int TYPE_REGISTER = 12;
    private String name;

    public RegisterRequest(String name, ProgressUpdateListener progressUpdateListener,
                           StateListener stateListener, ValueListener<? super
            UserInfo> dataListener) {
        super(TYPE_REGISTER, progressUpdateListener, stateListener, dataListener);
        addCallback(new CacheResultSaver());
        this.name = name;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseRegister(object);
    }

    protected UserInfo parseRegister(JSONObject object) throws JSONException {
        return new UserInfo(object);
    }

    @Override
    protected String getEndpointPath() {
        return "/user/reg";
    }

    @Override
    protected List<NameValueParams> getHeaders() {
        // A new UserPrefs is read each time headers are built, so the most recently saved token is
        // the one sent.
        UserPrefs userPrefs = new UserPrefs(AppManager.getInstance());
        List<NameValueParams> headers = super.getHeaders();
        // The raw token goes into the header with no scheme prefix.
        headers.add(new NameValueParams("Authorization", userPrefs.getToken()));
        return headers;
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        // The body holds only the name; a null name leaves the key out, because JSONObject.put
        // removes the key when given null.
        object.put("name", name);
        return object.toString();
    }
}
