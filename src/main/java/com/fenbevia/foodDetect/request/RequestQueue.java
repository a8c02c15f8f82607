/*
 * Runs requests one at a time in insertion order. onDownloadStart starts the head request without
 * removing it. The request's start callback removes it through onDownloadPause, and its finish
 * callback calls onDownloadStart for the next one. pause blocks new starts, resume restarts the
 * head, and cancel makes the next start clear the queue.
 */
package com.fenbevia.foodDetect.request;

import android.os.Handler;
import android.os.Looper;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.RequestTask;
import com.fenbevia.foodDetect.listener.DownloadStateListener;
import com.fenbevia.foodDetect.net.AsyncRequest;

import java.util.LinkedList;
import java.util.List;

public abstract class RequestQueue<T extends AsyncRequest> implements DownloadStateListener {

	private LinkedList<RequestTask<T>> queue = new LinkedList<>();
	private Handler mainHandler;
	private boolean paused;
	private boolean cancelled;

	public RequestQueue(List<RequestTask<T>> tasks) {
		// A null list gives an empty queue; each request gets its dispatch hook before it is
		// queued.
		if (tasks != null) {
			for (RequestTask<T> rt : tasks) {
				dispatch(rt.getRequest());
				queue.add(rt);
			}
		}
	}

	@Override
	public void onDownloadStart() {
		// A pending cancel empties the queue on the next start and resets the flag, so nothing
		// runs until more tasks arrive.
		if (cancelled) {
			queue.clear();
			cancelled = false;
		} else if (!paused && queue.size() > 0) {
			// peek leaves the task at the head; it is removed only when the request reports its
			// start.
			RequestTask<T> task = queue.peek();
			final T request = task.getRequest();
			// UI-attached requests start with executeAsync on the main thread; others go through
			// enqueue.
			if (task.isAttachUI()) {
				if (AppManager.getInstance().isMainThread(Thread.currentThread())) {
					request.executeAsync();
				} else {
					//不在主线程时，切换到主线程发起请求
					if (mainHandler == null) {
						// Created once on first off-thread start and reused afterwards.
						mainHandler = new Handler(Looper.getMainLooper());
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.executeAsync();
						}
					});
				}
			} else {
				request.enqueue();
			}
		}
	}

	@Override
	public void onDownloadPause() {
		if (queue.size() > 0) {
			queue.poll();
		}
	}

	@Override
	public void onDownloadCancel() {
		onDownloadStart();
	}

	/**
	 * 派遣请求时执行的特定操作
	 */
	protected void dispatch(T task) {}

	public void enqueue(RequestTask<T> task) {
		// Adding a task drops any pending cancel, so the existing tasks are no longer cleared.
		cancelled = false;
		dispatch(task.getRequest());
		queue.add(task);
	}

	public void removeTask(RequestTask<T> task) {
		queue.remove(task);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		if (paused) {
			paused = false;
			// onDownloadCancel just calls onDownloadStart, so resuming restarts the head request.
			onDownloadCancel();
		}
	}

	public void cancel() {
		cancelled = true;
	}
}
