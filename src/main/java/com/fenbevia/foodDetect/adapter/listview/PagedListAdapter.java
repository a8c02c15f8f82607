/*
 * Drives endless scrolling for a ListView through a small state machine shared by getView and the
 * load callbacks. While PENDING, binding the last row after at least a full page has loaded asks
 * loadNextPage for the next slice and shows a loading footer. onLoadStart marks the load RUNNING,
 * and onLoaded hands the page to addItems, which removes footers, appends rows and marks FINISHED
 * when a short page arrives. reset clears rows, counters and state so that refresh starts again
 * from the first page.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.graphics.Color;
import android.support.annotation.Nullable;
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
import com.fenbevia.foodDetect.net.ObservableRequest;
import com.fenbevia.foodDetect.net.PagedCounter;
import com.fenbevia.foodDetect.widget.ListLoadingView;

import java.util.List;

abstract class PagedListAdapter<T, P extends PagedCounter<T>, H> extends BaseListAdapter2<T, H>
		implements ObservableRequest.LoadListener {

	/**
	 * Row count once the final short page has arrived; -1 means the end is not yet known.
	 */
	private int totalCount = -1;
	private LoadState state = LoadState.PENDING;

	private final P presenter;
	private final int pageSize;

	protected ListView listView;
	private ListLoadingView loadingView;
	private View noDataView;

	PagedListAdapter(ListView listView, P presenter) {
		super(listView.getContext());
		this.pageSize = presenter.getPageSize();
		this.presenter = presenter;
		presenter.setLoadListener(this);
		// Adding a footer before setAdapter makes the list wrap the adapter so footers can be
		// added and removed later; the footer is then taken off until a page load shows it.
		listView.addFooterView(getLoadingFooter(true), null, false);
		listView.setAdapter(this);
		listView.removeFooterView(getLoadingFooter(false));
		this.listView = listView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onLoaded(Object object) {
		addItems((List<T>) object);
	}

	protected abstract void loadNextPage(int offset, int limit, @Nullable T lastItem, P presenter);

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {

		List<T> list = getDataList();
		switch (state) {
		case PENDING:
			// Example: with pageSize 15 and 15 rows loaded, binding position 14 requests offset
			// 15, limit 15, with row 14 as the last item.
			if ((presenter.getLoadedCount() >= pageSize) && (position == (list.size() - 1))) {
				int count = getCount();
				loadNextPage(count, pageSize, (T) (count < 1 ? null : getItem(count - 1)), presenter);
				listView.addFooterView(getLoadingFooter(true), null, false);
			}
			break;
		case HOLDING:
			// leave the holding state once the row one screen above the end is bound
			int abs = Math.abs(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
			// abs is the number of visible rows: with rows 10 to 19 visible it is 10, so in a
			// 30-row list binding position 19 ends the hold.
			if (abs < list.size()) {
				if (position == (list.size() - abs - 1)) {
					state = isAllLoaded() ? LoadState.FINISHED : LoadState.PENDING;
				}
			}
			break;
		}
		return super.getView(position, convertView, parent);
	}

	protected void onBind(P presenter) {

	}

	@Override
	public void onLoadStart() {
		state = LoadState.RUNNING;
	}

	public void addItems(List<T> items) {
		listView.removeFooterView(getLoadingFooter(false));
		listView.removeFooterView(getNoMoreFooter());
		getDataList().addAll(items);
		notifyDataSetChanged();
		// A page shorter than pageSize marks the end: after 15 and then 7 rows with pageSize 15,
		// totalCount becomes 22 and the state FINISHED.
		state = items.size() < pageSize ? LoadState.FINISHED : LoadState.PENDING;
		if (items.size() < pageSize) {
			totalCount = getCount();
		}
		// The end footer is added only past the first page, so a single short page shows no end
		// marker.
		if (isAllLoaded() && getCount() > 0 && presenter.getCurrentPage() > 1) {
			listView.addFooterView(getNoMoreFooter(), null, false);
		}
	}

	private boolean isAllLoaded() {
		// Stays false while totalCount is -1, and also when the list ended empty, because
		// totalCount must be positive.
		return (totalCount > 0) && (getCount() == totalCount);
	}

	/**
	 * One footer view is reused and passed to both addFooterView and removeFooterView; each call
	 * replays a slide-in or slide-out animation on it.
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
		// singleHeight is one dp in pixels, which gives five dp of padding above and below the
		// text; the view is built once and cached.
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
		text.setText("已经是最后一页啦");
		text.setTextColor(Color.GRAY);
		rootLayout.addView(text, params);
		noDataView = rootLayout;
		return noDataView;
	}

	public LoadState getState() {
		return state;
	}

	public P getPresenter() {
		return presenter;
	}

	public void refresh() {
		reset();
		presenter.request();
	}

	/**
	 * Clears rows and the end count, sets PENDING and resets the presenter's counter, then calls
	 * the onBind hook so a subclass can set up the presenter before the next request.
	 */
	public void reset() {
		getDataList().clear();
		notifyDataSetChanged();
		totalCount = -1;
		state = LoadState.PENDING;
		presenter.resetCounter();
		onBind(presenter);
	}
}
