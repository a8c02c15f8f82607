/*
 * IOException subtype whose constructors mirror the four of IOException, so any catch of
 * IOException also catches it.
 */
package com.fenbevia.foodDetect.exception;

import java.io.IOException;

public class NetworkException extends IOException {
    public NetworkException() {
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
