/*
 * Pull-to-refresh form of PresenterListAdapter. The frame uses this adapter as its handler, a pull
 * resets the presenter's page, and startLoading and stopLoading are routed to the refresh layout.
 * A pull is refused while a load of a page above zero is running.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.view.View;
import android.widget.ListView;

import com.fenbevia.foodDetect.adapter.LoadState;
import com.fenbevia.foodDetect.net.PagedRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrPresenterListAdapter<T, P extends PagedRequest<T>, H> extends PresenterListAdapter<T, P, H>
		implements PtrHandler {

	private PtrFrameLayout refreshLayout;
	/**
	 * Presenter reference with its P type, kept so checkCanDoRefresh can read the page number.
	 */
	private P presenter3;

	public PtrPresenterListAdapter(PtrFrameLayout refreshLayout, ListView listView, P presenter) {
		this(refreshLayout, listView, presenter, 15);
	}

	public PtrPresenterListAdapter(PtrFrameLayout refreshLayout, ListView listView, P presenter, int pageSize) {
		super(listView, presenter, pageSize);
		this.refreshLayout = refreshLayout;
		this.refreshLayout.setPtrHandler(this);
		this.presenter3 = presenter;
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
	public void onRefreshBegin(PtrFrameLayout frame) {
		((PagedRequest) getPresenter()).resetPage();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A RUNNING load blocks the pull only when pageNum is above zero, so while page 0 or lower
		// is loading the user can still pull.
		boolean notLoadingMore = (getState() != LoadState.RUNNING) || (presenter3.getPageNum() <= 0);
		boolean contentAtTop = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		return contentAtTop && notLoadingMore;
	}
}
