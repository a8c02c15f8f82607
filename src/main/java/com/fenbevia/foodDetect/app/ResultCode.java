/*
 * Named numeric result codes. ERROR_TOKEN_EXPIRED and ERROR_LOGIN_REQUIRED share -409700, so a
 * check against either name matches both.
 */
package com.fenbevia.foodDetect.app;

public final class ResultCode {

    /**
     * 200 and 401 are the HTTP status codes for success and unauthorized.
     */
    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int ERROR_PARAM = 20001;

    public static final int ERROR_NOT_FOUND = 20004;

    public static final int ERROR_LIMIT = 20016;
    public static final int ERROR_VERSION = 20012;
    public static final int ERROR_SERVER_BUSY = -409800;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_SERVER = -409600;
    public static final int ERROR_NO_NETWORK = -958743;
    public static final int ERROR_TOKEN_EXPIRED = -409700;
    public static final int ERROR_LOGIN_REQUIRED = -409700;
}
