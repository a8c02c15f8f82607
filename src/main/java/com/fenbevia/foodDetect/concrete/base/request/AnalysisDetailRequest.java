/*
 * Variant of the monthly analysis request that keeps the parent's year and month, endpoint, query
 * parameters and listeners, but turns the reply into a CalendarTable. The parent's parseJson calls
 * parseAnalysis, so overriding that one hook is enough to change the parsed type, and data
 * listeners still receive it as a SearchResult.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.concrete.base.bean.CalendarTable;
import com.fenbevia.foodDetect.concrete.base.bean.SearchResult;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@NeedLogin
public class AnalysisDetailRequest extends
        AnalysisRequest {

    public AnalysisDetailRequest(int year, int month) {
        super(year, month);
    }

    public AnalysisDetailRequest(int year, int month,
    ValueListener<? super SearchResult> dataListener) {
        super(year, month, dataListener);
    }

    public AnalysisDetailRequest(int year, int month, ProgressUpdateListener
            progressUpdateListener, StateListener stateListener, ValueListener<? super SearchResult> dataListener) {
        super(year, month, progressUpdateListener, stateListener, dataListener);
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        // Adds nothing here; the parent's path still runs through parseAnalysis below, which is
        // where the CalendarTable is built.
        return super.parseJson(object);
    }

    @Override
    protected SearchResult parseAnalysis(JSONObject object) throws JSONException {
        return new CalendarTable(object);
    }
}
