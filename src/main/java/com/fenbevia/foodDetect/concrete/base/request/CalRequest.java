/*
 * Signed, login-gated POST to /cal on API v2 that records one eaten food for a date and a meal.
 * The constructor stores the date, the meal type and a ProgressRange whose fields carry the intake
 * figures. buildRequestBody turns these into JSON, and the reply is parsed to null, so data
 * listeners receive null.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.ProgressRange;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@NeedLogin
public class CalRequest extends SignedRequest {
    public static final int TYPE_CAL = 67;
    private ProgressRange intake;
    private MealType mealType;
    private org.threeten.bp.LocalDate date;

    /**
     * All three values are dereferenced in buildRequestBody, so none of them may be null by the
     * time the request body is built.
     */
    public CalRequest(org.threeten.bp.LocalDate localDate, MealType mealType, ProgressRange calType,
    ProgressUpdateListener progressUpdateListener, StateListener stateListener,
                      ValueListener<? super Void>
                              dataListener) {
        super(TYPE_CAL, progressUpdateListener, stateListener, dataListener);
        date = localDate;
        this.mealType = mealType;
        intake = calType;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseCal(object);
    }

    protected Void parseCal(JSONObject object) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        // The pattern writes a zero-padded year-month-day text, so month 7 and day 9 are written
        // as -07-09; Locale.US keeps the digits ASCII.
        object.put("date", date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US)));
        object.put("detectId", intake.getType().getName());
        object.put("foodName", intake.getType().getDevice().getName());
        object.put("foodUuid", intake.getType().getDevice().getUuid());
        // The ProgressRange accessors are mapped onto intake fields: max is sent as percentage,
        // offset as ateCalories and progress as ateWeight.
        object.put("percentage", intake.getMax());
        object.put("ateCalories", intake.getOffset());
        object.put("ateWeight", intake.getProgress());
        // msUnitId and quantity are sent only when min is positive; at zero or below, both keys
        // are left out of the body.
        if (intake.getMin() > 0) {
            object.put("msUnitId", intake.getMin());
            object.put("quantity", intake.getStep());
        }
        object.put("type", mealType.toString());
        // The user id is read from AppManager when the body is built, not when the request is
        // constructed.
        object.put("userUuid", AppManager.getInstance().getUid());
        return object.toString();
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getEndpointPath() {
        return "/cal";
    }

    public ProgressRange getIntake() {
        return intake;
    }

    public MealType getMealType() {
        return mealType;
    }

    public org.threeten.bp.LocalDate getDate() {
        return date;
    }

}
