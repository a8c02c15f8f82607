/*
 * Runs produceData through the AsyncRequest lifecycle and reports each phase to its LoadListeners
 * in the order they were added. Listeners get onLoadStart in onPrepare, onBackground with the
 * fresh result inside doWork, and onLoaded in onResult. Subclasses supply only produceData.
 */
package com.fenbevia.foodDetect.net;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableRequest<T> extends AsyncRequest<T> {
    private List<LoadListener<T>> listeners;

    public ObservableRequest() {
        listeners = new LinkedList<>();
    }

    @Override
    protected void onPrepare() {
        for (LoadListener<T> l : listeners) {
            l.onLoadStart();
        }
    }

    @Override
    protected T doWork() {
        T result = produceData();
        // onBackground is called from doWork, on whatever thread AsyncRequest runs that step,
        // before the result is returned.
        for (LoadListener<T> l : listeners) {
            l.onBackground(result);
        }
        return result;
    }

    @Override
    protected void onResult(T result) {
        for (LoadListener<T> l : listeners) {
            l.onLoaded(result);
        }
    }

    public void addListener(LoadListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoadListener<T> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface LoadListener<T> {
        void onLoadStart();

        void onBackground(T result);

        void onLoaded(T result);
    }

    protected abstract T produceData();
}
