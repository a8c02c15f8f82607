/*
 * Process-wide holder of a single RequestRegistry that records download tasks with a status flag
 * and reports whether a task has been recorded.
 */
package com.fenbevia.foodDetect.util;

import com.fenbevia.foodDetect.net.DownloadTask;
import com.fenbevia.foodDetect.request.RequestRegistry;

public class FoodDataManager {
    private static FoodDataManager instance;

    private RequestRegistry store = new RequestRegistry();

    public static FoodDataManager getInstance() {
        // The instance is created lazily on the first call. The second null check inside the class
        // lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (FoodDataManager.class) {
                if (instance == null) {
                    instance = new FoodDataManager();
                }
            }
        }
        return instance;
    }

    public void put(DownloadTask task, boolean status) {
        store.register(task, status);
    }

    public boolean contains(DownloadTask task) {
        return store.contains(task);
    }
}
