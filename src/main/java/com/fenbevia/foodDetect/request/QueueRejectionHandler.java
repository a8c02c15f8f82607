/*
 * When the pool rejects a task, runs the oldest queued task on a new thread and resubmits the
 * rejected one. After shutdown, rejected tasks are dropped.
 */
package com.fenbevia.foodDetect.request;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池队列拒绝新线程加入时回调
 */
public class QueueRejectionHandler implements RejectedExecutionHandler{

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		if (!executor.isShutdown()) {
			Runnable discardTask = executor.getQueue().poll();
			if (discardTask != null) {
				new Thread(discardTask).start();
			}
			executor.execute(r);
		}
	}
}
