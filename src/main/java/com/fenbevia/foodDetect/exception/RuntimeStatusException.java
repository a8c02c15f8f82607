/*
 * Unchecked exception with an integer code set by every constructor. Its shape matches
 * RuntimeErrorCodeException, so the two differ only by type, which lets catch blocks tell them
 * apart.
 */
package com.fenbevia.foodDetect.exception;

public class RuntimeStatusException extends RuntimeException {
    private int code;

    public RuntimeStatusException(int code) {
        this.code = code;
    }

    public RuntimeStatusException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RuntimeStatusException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public RuntimeStatusException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
