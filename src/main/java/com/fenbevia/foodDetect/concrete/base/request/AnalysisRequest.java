/*
 * Cached, login-gated GET that fetches analysis data for one year and month. Both values go into
 * the path as /analysis/{year}/{month} and are also sent again in the query string. The JSON reply
 * is handed to parseAnalysis, a hook that subclasses override to return a different SearchResult
 * type.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.SearchResult;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@NeedLogin
public class AnalysisRequest extends CacheableGetRequest {
    /**
     * Request type code handed to the base class; every constructor chains to the one that passes
     * it.
     */
    public static final int TYPE_ANALYSIS = 10012;
    private int year;
    private int month;

    public AnalysisRequest(int year, int month) {
        this(year, month, null);
    }

    public AnalysisRequest(int year, int month, ValueListener<? super SearchResult>
            dataListener) {
        this(year, month, null, null, dataListener);
    }

    public AnalysisRequest(int year, int month, ProgressUpdateListener progressUpdateListener,
                           StateListener stateListener, ValueListener<? super SearchResult> dataListener) {
        super(TYPE_ANALYSIS, progressUpdateListener, stateListener, dataListener);
        this.year = year;
        this.month = month;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        // Delegates to parseAnalysis so that a subclass can change only the parsed type without
        // touching this override.
        return parseAnalysis(object);
    }

    protected SearchResult parseAnalysis(JSONObject object) throws JSONException {
        return new SearchResult(object);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        // Adds to the list the parent returns rather than building a new one, so any parameters
        // the base class supplies are kept.
        List<NameValueParams> params = super.getQueryParams();
        params.add(new NameValueParams("year", String.valueOf(year)));
        params.add(new NameValueParams("month", String.valueOf(month)));
        return params;
    }

    @Override
    protected String getEndpointPath() {
        // The locale is fixed so that %d prints plain ASCII digits, and values are not padded:
        // month 5 gives /5, not /05.
        return String.format(Locale.CHINA, "/analysis/%d/%d", year, month);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
