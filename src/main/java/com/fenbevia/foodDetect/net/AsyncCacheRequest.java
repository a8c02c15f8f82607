/*
 * Parses a string already in hand off the main thread through an AsyncTask, then hands the
 * resulting Result to the request's listeners. The string is always parsed as if the server had
 * answered with code 200, under the given cache type.
 */
package com.fenbevia.foodDetect.net;

import android.os.AsyncTask;

import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.exception.StatusException;

/**
 * 带缓存的异步请求
 */
public abstract class AsyncCacheRequest<T> extends CachedRequest<T> {

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    public void executeAsync(String data, CacheType cacheType) {
        new LoadTask(data, cacheType).execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, Result<T>> {

        private String key;
        private CacheType cacheType;

        LoadTask(String key, CacheType cacheType) {
            this.key = key;
            this.cacheType = cacheType;
        }

        @Override
        protected Result<T> doInBackground(Void... params) {
            return loadResult(params);
        }

        protected Result<T> loadResult(Void... params) {
            return fetch(key, 200, cacheType);
        }

        @Override
        protected void onPostExecute(Result<T> result) {
            deliverResult(result);
        }

        protected void deliverResult(Result<T> result) {
            super.onPostExecute(result);
            try {
                AsyncCacheRequest.this.deliverResult(result);
            } catch (StatusException e) {
                e.printStackTrace();
            }
        }
    }
}
