/*
 * Drives RequestQueue from NetworkRequest callbacks. Each added request gets this queue as its
 * callback. A start removes the request from the head of the queue, and a finish starts the next
 * one.
 */
package com.fenbevia.foodDetect.request;

import com.fenbevia.foodDetect.bean.RequestTask;
import com.fenbevia.foodDetect.net.NetworkRequest;

import java.util.List;

/**
 * 依次执行NetworkRequest的请求队列
 */
public class ItemRequestQueue extends RequestQueue<NetworkRequest> implements NetworkRequest.RequestCallback {

	public ItemRequestQueue(List<RequestTask<NetworkRequest>> tasks) {
		super(tasks);
	}

	@Override
	protected void dispatch(NetworkRequest task) {
		task.addRequestCallback(this);
	}

	@Override
	public void onStart() {
		onDownloadPause();
	}

	@Override
	public void onFinish() {
		onDownloadStart();
	}
}
