/*
 * Pull-to-refresh list whose refresh frame uses this adapter as its handler. A pull calls the
 * presenter's load, and every result replaces all rows through addItems. startLoading and
 * stopLoading are routed to the refresh layout instead of the presenter, so scheduled loads go
 * through the layout.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.view.View;
import android.widget.AbsListView;

import com.fenbevia.foodDetect.net.JsonArrayRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public abstract class PtrListAdapter<T, P extends JsonArrayRequest<T>, H> extends DataListAdapter
		implements PtrHandler {

	private PtrFrameLayout refreshLayout;

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object object) {
		addItems((List<T>) object);
	}

	public PtrListAdapter(PtrFrameLayout refreshLayout, AbsListView listView, P presenter) {
		super(listView, presenter);
		refreshLayout.setPtrHandler(this);
		this.refreshLayout = refreshLayout;
	}

	@Override
	protected void startLoading() {
		refreshLayout.a(true);
	}

	@Override
	protected void stopLoading() {
		refreshLayout.d();
	}

	@Override
	public void onStart() {

	}

	public void addItems(List<T> items) {
		addItems(items, true);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		getPresenter().load();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Refresh is allowed only when the default check says the content can be pulled down.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
