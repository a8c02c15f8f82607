package com.fenbevia.foodDetect.net;

/**
 * Listener for the failure text of a request
 */
public interface TextListener {

    /**
     * @param text failure text
     * @param code response code
     */
    void onFailure(String text, int code);
}
