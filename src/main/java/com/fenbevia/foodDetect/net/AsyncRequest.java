/*
 * Runs background work in three subclass steps, onPrepare, doWork and onResult, either through an
 * AsyncTask (executeAsync) or as a plain Runnable (enqueue). Both paths use one static
 * ThreadPoolExecutor shared by every instance, which has 10 core threads and a rejection handler
 * that enlarges the pool.
 */
package com.fenbevia.foodDetect.net;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncRequest<T> implements Runnable {
    private static final int CORE_POOL_SIZE = 10;
    private static final int MAX_POOL_SIZE = 33;
    private static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * The queue bound reuses MAX_POOL_SIZE, so at most 33 tasks wait once the core threads are
     * busy; after that the pool adds threads up to its maximum, and then rejects.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(MAX_POOL_SIZE);// 等待队列
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, WORK_QUEUE, new GrowingRejectionHandler());

    public AsyncRequest() {
    }

    /**
     * On the direct path all three steps run on the pool thread; executeAsync instead lets
     * AsyncTask run onPrepare and onResult on the main thread.
     */
    @Override
    public void run() {
        onPrepare();
        onResult(doWork());
    }

    public void executeAsync() {
        new AsyncTaskRunner().executeOnExecutor(EXECUTOR);
    }

    public void enqueue() {
        EXECUTOR.execute(this);
    }

    private class AsyncTaskRunner extends AsyncTask<Void, Void, T> {

        @Override
        protected void onPreExecute() {
            onPrepare();
            super.onPreExecute();
        }

        @Override
        protected T doInBackground(Void... params) {
            return doWork();
        }

        @Override
        protected void onPostExecute(T result) {
            onResult(result);
            super.onPostExecute(result);
        }
    }

    private static class GrowingRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 线程池未超过上限时扩容并重新提交
            if (executor.getMaximumPoolSize() > 100) {
                return;
            }
            // Each rejection doubles the maximum and resubmits: 33 becomes 66, then 132. The next
            // rejection finds 132 above 100 and returns, so that task is not run.
            executor.setMaximumPoolSize(executor.getMaximumPoolSize() * 2);
            executor.execute(r);
        }
    }

    protected abstract void onPrepare();

    protected abstract T doWork();

    protected abstract void onResult(T result);
}
