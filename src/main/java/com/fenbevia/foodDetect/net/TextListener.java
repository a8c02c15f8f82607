package com.fenbevia.foodDetect.net;

/**
 * characters stream listener
 */
public interface TextListener {

    /**
     * @param text characters
     * @param code response code
     */
    void onTextChanged2(String text, int code);
}
