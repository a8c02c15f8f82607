/*
 * Checked exception whose only constructor requires both a message and an integer code.
 */
package com.fenbevia.foodDetect.exception;

public class StatusException extends Exception {
    private int code;

    public StatusException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
