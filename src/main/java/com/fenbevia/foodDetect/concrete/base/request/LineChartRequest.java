/*
 * Loads one page of line-chart data from "/cal/view/line" as a cacheable GET. The page number and
 * page size given to the constructor are appended as query parameters to whatever parameters the
 * base class supplies. The response object is wrapped in a PagedResult by parseBean.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.PagedResult;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LineChartRequest extends CacheableGetRequest {
	
	public static final int requestType = 22;

	/**
	 * Convenience form with no progress or state listener. Note the argument order is pageSize
	 * before pageNum.
	 */
	public LineChartRequest(int pageSize, int pageNum, ValueListener<? super PagedResult> listener) {
		this(pageSize, pageNum, null, null, listener);
	}
	
	public LineChartRequest(int pageSize, int pageNum, ProgressUpdateListener progressUpdateListener,
			StateListener stateListener, ValueListener<? super PagedResult> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		this.pageSize = pageSize;
		this.pageNum = pageNum;
	}
	
	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseBean(response);
	}
	
	protected PagedResult parseBean(JSONObject response) throws JSONException {
		return new PagedResult(response);
	}
	
	@Override
	protected String getEndpointPath() {
		return "/cal/view/line";
	}
	
	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		// The base list is extended rather than replaced, so base parameters stay in front. For
		// example, pageNum 2 and pageSize 20 add "pageNum=2" and "pageSize=20".
		List<NameValueParams> queryParams = super.getQueryParams();
		queryParams.add(new NameValueParams("pageNum", String.valueOf(pageNum)));
		queryParams.add(new NameValueParams("pageSize", String.valueOf(pageSize)));
		return queryParams;
	}
	
	/**
	 * These are fixed at construction, so each page needs a new request object.
	 */
	private int pageSize, pageNum;

}
