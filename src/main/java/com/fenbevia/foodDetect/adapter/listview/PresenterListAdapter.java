/*
 * Adds page-based endless scrolling to DataListAdapter on top of a PagedRequest. While PENDING,
 * binding the last row advances the presenter's page number and shows a loading footer. onStart
 * marks RUNNING, onFinish marks HOLDING and removes footers, and onResult hands each page to
 * addItems, which replaces rows on the initial page, appends them otherwise, and sets PENDING or
 * FINISHED from the page size. loadFromPresenter is overridden to reset the page, so scheduled
 * loads restart from the initial page.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.LoadState;
import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.PagedRequest;
import com.fenbevia.foodDetect.util.NetworkUtil;
import com.fenbevia.foodDetect.widget.ListLoadingView;

import java.util.List;

public abstract class PresenterListAdapter<T, P extends PagedRequest<T>, H> extends DataListAdapter
		implements DataListener  {

	private int currentPage = 0;
	private int totalCount = -1;
	private LoadState state = LoadState.PENDING;

	/**
	 * Second reference to the presenter that keeps its P type, since the parent is used as a raw
	 * type.
	 */
	private P presenter2;
	private final int pageSize;

	protected ListView listView2;
	private ListLoadingView loadingView;
	private View noDataView;

	public PresenterListAdapter(ListView listView, P presenter) {
		// Uses a default page size of 15 rows.
		this(listView, presenter, 15);
	}

	public PresenterListAdapter(ListView listView, P presenter, int pageSize) {
		super(listView, presenter);
		this.presenter2 = presenter;
		this.pageSize = pageSize;
		// Adding the footer before setAdapter lets footers be added and removed later; the footer
		// is then hidden until a next page is requested.
		listView.addFooterView(getLoadingFooter(true), null, false);
		listView.setAdapter(this);
		listView.removeFooterView(getLoadingFooter(false));
		listView2 = listView;
	}


	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object object) {
		addItems((List<T>) object);
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		List<T> list = getDataList();
		switch (state) {
		case PENDING:
			// Paging here only fires when the data did not come from cache and the network is up, and
			// only after at least a full page is loaded.
			if ((!presenter2.isFromCache() && NetworkUtil.isNetworkAvailable(getContext())) && presenter2.getItemCount() >= pageSize && (position == (list.size() - 1))) {
				// Example: with currentPage 2, binding the last of 30 rows sets page 3.
				presenter2.setPageNum(currentPage + 1);
				listView2.addFooterView(getLoadingFooter(true), null, false);
			}
			break;
		case HOLDING:
			// leave the holding state once the row one screen above the end is bound
			int abs = Math.abs(listView2.getLastVisiblePosition() - listView2.getFirstVisiblePosition()) + 1;
			if (abs < list.size()) {
				// With rows 10 to 19 visible, abs is 10, so in a 30-row list position 19 is the
				// trigger; the network must also be up, so the hold persists while offline.
				if (position == (list.size() - abs - 1) && NetworkUtil.isNetworkAvailable(getContext())) {
					state = isAllLoaded() ? LoadState.FINISHED : LoadState.PENDING;
				}
			}
			break;
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public void onStart() {
		state = LoadState.RUNNING;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// While HOLDING, getView requests no further page.
		state = LoadState.HOLDING;
		listView2.removeFooterView(getLoadingFooter(false));
		listView2.removeFooterView(getNoMoreFooter());
	}

	public void addItems(List<T> items) {
		// Also records the current page; rows are replaced rather than appended when the current
		// page is the initial page.
		addItems(items, (currentPage = presenter2.getPageNum()) == presenter2.getInitialPageNum());
		// A short page ends paging: after pages of 15 and 7 rows with pageSize 15, totalCount is
		// 22 and the state FINISHED.
		state = items.size() < pageSize ? LoadState.FINISHED : LoadState.PENDING;
		if (items.size() < pageSize) {
			totalCount = getCount();
		}
		// The end footer is added only past page 1, so a single short first page gets none.
		if (isAllLoaded() && getCount() > 0 && presenter2.getPageNum() > 1) {
			listView2.addFooterView(getNoMoreFooter(), null, false);
		}
	}


	@Override
	public void onFailure(String str, int code) {
		// A 401 failure is not passed to the parent's handler; every other code is.
		if (code != 401) {
			super.onFailure(str, code);
		}
	}

	@Override
	public void loadFromPresenter() {
		// Replaces the parent's presenter.load(), so scheduleLoad and postLoad restart from the
		// initial page.
		presenter2.resetPage();
	}


	private boolean isAllLoaded() {
		// False while the end is unknown (-1) or when the list ended empty (0).
		return (totalCount > 0) && (getCount() == totalCount);
	}

	/**
	 * The single footer view is reused, and a slide-in or slide-out animation is replayed on it at
	 * every call.
	 */
	private ListLoadingView getLoadingFooter(boolean isShow) {
		if (loadingView == null) {
			loadingView = new ListLoadingView(getContext());
		}
		loadingView.setMessage("正在加载...", true);
		loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.push_left_in : R.anim.push_left_out));
		return loadingView;
	}

	private View getNoMoreFooter() {
		if (noDataView != null) {
			return noDataView;
		}
		// One dp in pixels; the footer gets five dp of padding above and below and is built only
		// once.
		int singleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources()
				.getDisplayMetrics());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setPadding(0, singleHeight * 5, 0, singleHeight * 5);

		TextView text = new TextView(getContext());
		text.setId(R.id.no_data_text_view_text);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setText("已经是最后一页啦");
		rootLayout.addView(text, params);
		noDataView = rootLayout;
		return noDataView;
	}

	public LoadState getState() {
		return state;
	}

}
