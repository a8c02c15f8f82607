/*
 * Unchecked counterpart of ErrorCodeException: it has the same four constructor shapes and integer
 * code, but it can be thrown without being declared.
 */
package com.fenbevia.foodDetect.exception;

public class RuntimeErrorCodeException extends RuntimeException {
    private int code;

    public RuntimeErrorCodeException(int code) {
        this.code = code;
    }

    public RuntimeErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RuntimeErrorCodeException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public RuntimeErrorCodeException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
