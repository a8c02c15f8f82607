/*
 * Cached, login-gated paged GET on /cal/view/tab. Paging is inherited from PagedRequest; this
 * class supplies only the path and turns each item object into a DailyMeal through the overridable
 * parseCalendarTab.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.concrete.base.bean.DailyMeal;
import com.fenbevia.foodDetect.net.PagedRequest;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@NeedLogin
public class CalendarTabRequest extends PagedRequest {

    @Override
    protected Object parseItemObject(JSONObject item) throws JSONException {
        return parseCalendarTab(item);
    }

    protected DailyMeal parseCalendarTab(JSONObject object) throws JSONException {
        return new DailyMeal(object);
    }

    @Override
    protected String getEndpointPath() {
        return "/cal/view/tab";
    }
}
