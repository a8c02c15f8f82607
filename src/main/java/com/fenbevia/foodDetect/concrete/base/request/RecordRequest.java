/*
 * Cached, login-gated fetch of one detection record. It reuses FoodDetailRequest's parsing into
 * FoodInfo but points at /detect/record/{id} and sends no query parameters.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;
import java.util.Locale;

@Cacheable
@NeedLogin
public class RecordRequest extends FoodDetailRequest {

    public RecordRequest(String uuid, ProgressUpdateListener progressUpdateListener,
                         ValueListener<? super FoodInfo> dataListener) {
        this(uuid, progressUpdateListener, null, dataListener);
    }

    public RecordRequest(String uuid, ProgressUpdateListener progressUpdateListener,
    StateListener stateListener, ValueListener<? super FoodInfo> dataListener) {
        super(uuid, "", progressUpdateListener, stateListener, dataListener);
    }

    @Override
    protected String getEndpointPath() {
        // The id comes from the parent's getDetectId and is inserted into the path as it is.
        return String.format(Locale.CHINA, "/detect/record/%s", getDetectId());
    }

    @NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        List<NameValueParams> params = super.getQueryParams();
        // Clears whatever the parent added, so the record id is sent only in the path.
        params.clear();
        return params;
    }
}
