/*
 * Drives RequestQueue from TaskBase listener callbacks. A start removes the head task and a finish
 * starts the next one. The finish callback ignores its arguments, so a failed task still advances
 * the queue.
 */
package com.fenbevia.foodDetect.request;

import com.fenbevia.foodDetect.bean.RequestTask;
import com.fenbevia.foodDetect.net.TaskBase;

import java.util.List;

/**
 * 依次执行TaskBase的请求队列
 */
public class MessageRequestQueue extends RequestQueue<TaskBase> implements TaskBase.TaskListener {

	public MessageRequestQueue(List<RequestTask<TaskBase>> tasks) {
		super(tasks);
	}

	@Override
	protected void dispatch(TaskBase task) {
		task.addListener(this);
	}

	@Override
	public void onStart(String from) {
		onDownloadPause();
	}

	@Override
	public void onFinish(String from, int state, boolean success) {
		onDownloadStart();
	}
}
