package com.fenbevia.foodDetect.net;

/**
 * data callback
 *
 * @param <T> the data object
 */
public interface DataListener<T> {

    /**
     * @param value the data received
     */
    void onDataReceived(T value);
}
