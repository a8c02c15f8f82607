package com.fenbevia.foodDetect.net;

/**
 * progressing updating listener
 */
public interface ProgressUpdateListener {

    /**
     * @param text    progress
     * @param code    response code
     * @param id      request id
     * @param request the request
     */
    void onProgressUpdate(String text, int code, int id, ObservableResult request);
}
