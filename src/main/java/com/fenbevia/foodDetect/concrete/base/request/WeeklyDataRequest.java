/*
 * Cached, login-gated GET on API v2 /cal/weekly-data that fetches the calorie report for the ISO
 * week containing a given date. The date is turned into a week-based year and a week number for
 * the query. The date is also passed with the JSON into CalorieReport, so the parser gets it
 * alongside the reply.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.CalorieReport;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@NeedLogin
public class WeeklyDataRequest extends CacheableGetRequest {
    public static final int TYPE_WEEKLY = 126;
    private org.threeten.bp.LocalDate date;

    public WeeklyDataRequest(org.threeten.bp.LocalDate date, ProgressUpdateListener progressUpdateListener,
                             ValueListener<? super CalorieReport> dataListener) {
        this(date, progressUpdateListener, null, dataListener);
    }

    public WeeklyDataRequest(org.threeten.bp.LocalDate date, ProgressUpdateListener progressUpdateListener,
                             StateListener stateListener, ValueListener<? super
            CalorieReport> dataListener) {
        super(TYPE_WEEKLY, progressUpdateListener, stateListener, dataListener);
        this.date = date;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseWeekly(object);
    }

    protected CalorieReport parseWeekly(JSONObject object) throws JSONException {
        // Uses the date held by this request, so the report belongs to the same week that was
        // queried.
        return new CalorieReport(date, object);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        List<NameValueParams> params = super.getQueryParams();
        // This is the week-based year, not the calendar year: days near a year boundary can belong
        // to a week of the neighbouring year, and y must agree with w.
        params.add(new NameValueParams("y", String.valueOf(date.get(org.threeten.bp.temporal.WeekFields.ISO.weekBasedYear()))));
        // ISO weeks start on Monday, and week 1 is the one holding the year's first Thursday, so w
        // runs from 1 to 52 or 53.
        params.add(new NameValueParams("w", String.valueOf(date.get(org.threeten.bp.temporal.WeekFields.ISO.weekOfWeekBasedYear()))));
        return params;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getEndpointPath() {
        return "/cal/weekly-data";
    }

}
