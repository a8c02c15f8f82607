/*
 * Login-gated paged search over foods on API v2 /food/search that turns each result item into a
 * Device. The keyword is sent as the searchName query parameter. setKeyword also calls resetPage
 * on the parent, so the keyword and the paging state change together. Listeners are attached after
 * the no-argument parent constructor runs, rather than being passed to it.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.net.PagedRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NeedLogin
public class FoodSearchRequest extends PagedRequest {
    private String keyword;

    /**
     * The default keyword is empty, so it is sent as an empty searchName value.
     */
    public FoodSearchRequest() {
        this("");
    }

    public FoodSearchRequest(String keyword) {
        this(keyword, null, null);
    }

    public FoodSearchRequest(ProgressUpdateListener progressUpdateListener,
    StateListener stateListener) {
        this("", progressUpdateListener, stateListener);
    }

    public FoodSearchRequest(String keyword, ProgressUpdateListener progressUpdateListener,
                             StateListener stateListener) {
        this(keyword, progressUpdateListener, stateListener, null);
    }

    public FoodSearchRequest(String keyword, ProgressUpdateListener progressUpdateListener,
    StateListener stateListener, ValueListener<? super List<Device>> dataListener) {
        super();
        this.keyword = keyword;
        // The shorter constructors pass null here for any listener they do not take.
        addProgressListener(progressUpdateListener);
        addStateListener(stateListener);
        addDataListener(dataListener);
    }

    @Override
    protected Object parseItemObject(JSONObject item) throws JSONException {
        return parseFood(item);
    }

    /**
     * Hook for subclasses that need a different item type.
     */
    protected Device parseFood(JSONObject object) throws JSONException {
        return new Device(object);
    }


    @NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        List<NameValueParams> params = super.getQueryParams();
        // The keyword is passed on exactly as stored, including a null from the String constructor
        // or from setKeyword.
        params.add(new NameValueParams("searchName", keyword));
        return params;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getEndpointPath() {
        return "/food/search";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        super.resetPage();
    }

    public String getKeyword() {
        return keyword;
    }

}
