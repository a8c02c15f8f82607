/*
 * Checked exception with only an optional message and no code or cause.
 */
package com.fenbevia.foodDetect.exception;

public class MessageException extends Exception {
    public MessageException() {
    }

    public MessageException(String message) {
        super(message);
    }
}
