/*
 * Checked exception that carries an integer code alongside the usual message and cause; every
 * constructor sets the code, and getCode returns it unchanged.
 */
package com.fenbevia.foodDetect.exception;

public class ErrorCodeException extends Exception {
    private int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ErrorCodeException(String message, Throwable throwable, int code) {
        super(message, throwable);
        this.code = code;
    }

    public ErrorCodeException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
