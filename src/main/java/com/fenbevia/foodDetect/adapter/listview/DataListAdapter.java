/*
 * Keeps a list of rows filled from a presenter. The constructor registers the adapter as the
 * presenter's data, text and request callback, and results arrive through addItems, which can
 * replace or append rows. A load is posted on the list view after a delay and runs startLoading,
 * which by default calls presenter.load(). onFinish calls the stopLoading hook, which subclasses
 * override to drive their own progress UI.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.widget.AbsListView;

import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.NetworkRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

public abstract class DataListAdapter<T, P extends JsonArrayRequest<T>, H> extends BaseListAdapter2<T, H>
		implements TextListener, DataListener<List<T>>, NetworkRequest.RequestCallback {

	private AbsListView listView;
	private P presenter;

	public DataListAdapter(AbsListView listView, P presenter) {
		super(listView.getContext());
		this.listView = listView;
		this.presenter = presenter;
		presenter.setDataListener((DataListener) this);
		presenter.setRequestCallback((NetworkRequest.RequestCallback) this);
		presenter.setTextListener((TextListener) this);
	}

	@Override
	public void onFinish() {
		stopLoading();
	}

	@Override
	public void onFailure(String str, int code) {

	}

	/**
	 * With clear set, existing rows are dropped first, so a refresh replaces the list instead of
	 * growing it.
	 */
	public void addItems(List<T> items, boolean clear) {
		List<T> list = getItems();
		if (clear) {
			list.clear();
		}
		list.addAll(items);
		notifyDataSetChanged();
	}

	public P getPresenter() {
		return presenter;
	}

	public void scheduleLoad() {
		postLoad(200);
	}

	protected void startLoading() {
		loadFromPresenter();
	}

	protected void stopLoading() {

	}

	public void loadFromPresenter() {
		presenter.load();
	}

	public void postLoad(long delay) {

		// A negative delay is clamped, so postLoad(-50) behaves like postLoad(0).
		long millis = delay < 0 ? 0 : delay;
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				startLoading();
			}
		}, millis);
	}
}
