/*
 * Holds the server address pieces and the relative endpoint paths for the app's HTTP API. The host
 * is read through ChannelUtil from the application meta-data key SERVER_PATH and prefixed with
 * http. The API base URL is built once and cached in a static field. Paths containing %s or %d
 * take arguments through String.format.
 */
package com.fenbevia.foodDetect.app;

import com.fenbevia.foodDetect.util.ChannelUtil;

public final class ApiPath {
    public static final String KEY_SERVER_PATH = "SERVER_PATH";
    public static final String EMPTY_PATH = "";
    public static final String ROOT = "/";
    public static final String HTTPS_SCHEME = "https://";
    public static final String HTTP_SCHEME = "http://";

    public static final String HTTP_PREFIX = "http://";
    public static final String API_VERSION_1 = "v1";
    public static final String API_VERSION_2 = "v2";
    public static final String API_VERSION_3 = "v3";
    public static final String API_SEGMENT = "api";
    /**
     * Cached result of getApiBaseUrl; being public and non-final, assigning it, or setting it back
     * to null to rebuild it, changes the base used afterwards.
     */
    public static String serverBaseUrl;

    public static String getApiBaseUrl() {
        if (serverBaseUrl == null) {
            serverBaseUrl = getHttpServerUrl().concat(ROOT).concat(API_SEGMENT).concat(ROOT);
        }
        return serverBaseUrl;
    }

    public static String getHttpServerUrl() {
        return HTTP_PREFIX.concat(getServerHost());
    }

    public static String getServerHost() {
        // Reads the meta-data through the application instance, so AppManager.onCreate must have
        // run first.
        return ChannelUtil.getMetaString(AppManager.getInstance(), KEY_SERVER_PATH);
    }

    public static final String PATH_INIT = "/init";

    public static final String PATH_APP_VERSION = "/app/ver/%s";

    public static final String EMPTY_SUFFIX = EMPTY_PATH;
    public static final String PATH_REG_VCODE = "/reg/vcode";
    public static final String PATH_DOC_INFO = "/doc/info";
    public static final String PATH_BASE_FILE = "/base/file";
    public static final String PATH_REG_LOGOUT = "/reg/logout";
    public static final String PATH_USER_WX = "/user/wx/%s";
    public static final String PATH_USER_REG_STATUS = "/user/reg-status/%s";
    public static final String PATH_USER_VCODE = "/user/vcode";
    public static final String PATH_USER_REG = "/user/reg";
    public static final String PATH_DETECT_RECORD = "/detect/record";
    public static final String PATH_USER_LOGOUT = "/user/logout";
    public static final String PATH_USER = "/user";
    public static final String PATH_USER_INFO_WX = "/user/info/wx";
    public static final String PATH_VIP = "/vip";
    public static final String PATH_USER_ICON = "/user/icon";
    public static final String PATH_USER_BASIC_INFO = "/user/basic-info";
    public static final String PATH_USER_VER_CODE = "/user/ver/code";
    public static final String PATH_USER_ACCOUNT_MOBILE = "/user/account/mobile";
    public static final String PATH_USER_ACCOUNT_WX = "/user/account/wx";
    public static final String PATH_DETECT_IMG = "/detect/img/detect";
    public static final String PATH_CAL = "/cal";
    public static final String PATH_FOOD_SEARCH = "/food/search";
    public static final String PATH_FOOD = "/food";
    public static final String PATH_CAL_VIEW_LINE = "/cal/view/line";
    public static final String PATH_CAL_VIEW_TAB = "/cal/view/tab";
    /**
     * Same value as PATH_CAL; likewise PATH_CAL_ITEM_FORMAT equals PATH_CAL_FORMAT and
     * PATH_CAL_VIEW_LINE_ALT equals PATH_CAL_VIEW_LINE, so either name gives the same path.
     */
    public static final String PATH_CAL_ROOT = "/cal";
    public static final String PATH_DETECT_FORMAT = "/detect/%s";
    public static final String PATH_CAL_FORMAT = "/cal/%s";
    public static final String PATH_CAL_MEAL = "/cal/meal";
    public static final String PATH_CAL_MEAL_FORMAT = "/cal/meal/%s";
    public static final String PATH_CAL_ITEM_FORMAT = "/cal/%s";
    public static final String PATH_INIT_VER_CHECK = "/init/ver/%s/check";
    public static final String PATH_INIT_VER = "/init/ver/%s";
    public static final String PATH_LOG_LIST = "/log/list";
    public static final String PATH_CAL_WEEKLY_DATA = "/cal/weekly-data";
    public static final String PATH_CAL_VIEW_LINE_ALT = "/cal/view/line";
    /**
     * Takes two integer arguments through %d; passing non-integer values makes String.format throw
     * an IllegalFormatConversionException.
     */
    public static final String PATH_ANALYSIS = "/analysis/%d/%d";
    public static final String PATH_SHARE = "/share";
    public static final String PATH_INIT_COM_PARAM = "/init/com-param";
    public static final String PATH_DETECT_RECORD_FORMAT = "/detect/record/%s";
    public static final String PATH_WEEKLY_SUMMARY = "/msg/weekly-summary";
    public static final String PATH_CAL_MEAL_DATE = "/cal/meal/date";
}
