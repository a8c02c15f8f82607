/*
 * Checked exception that carries the request code of a permission request that has already been
 * sent. checkAndRequestPermission throws it so the caller stops, and the same code later selects
 * the annotated method that runs once the user grants access.
 */
package com.fenbevia.baseframe.exception;

public class PermissionMissingException extends Exception {
    private int requestCode;

    public PermissionMissingException(int requestCode) {
        this.requestCode = requestCode;
    }

    public PermissionMissingException(String detailMessage, int requestCode) {
        super(detailMessage);
        this.requestCode = requestCode;
    }

    public PermissionMissingException(String detailMessage, Throwable throwable, int requestCode) {
        super(detailMessage, throwable);
        this.requestCode = requestCode;
    }

    public PermissionMissingException(Throwable throwable, int requestCode) {
        super(throwable);
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
