/*
 * Shared constants plus a few mutable static fields: bundle keys, zero defaults, paging settings,
 * debug modes, request codes, broadcast actions and regex patterns.
 */
package com.fenbevia.baseframe.application;

public final class BaseConstant {

    public static final String TAG_BUNDLE = "bundle";
    public static final String TAG_DATA = "data";

    /**
     * 常用常量
     */
    public static final int NONE_INT = 0;
    public static final long NONE_LONG = 0;
    public static final float NONE_FLOAT = 0;
    public static final double NONE_DOUBLE = 0;
    public static final String NONE = "";
    public static final String TAG_NAME = "name";
    public static final String TAG_URL = "URL";
    /**
     * 加载更多
     */
    public static final int FIRST_PAGE = 0;
    /**
     * BasePageAdapter starts at FIRST_PAGE and asks for PAGE_COUNT items per page; any page
     * shorter than this ends paging.
     */
    public static final int PAGE_COUNT = 15;


    /**
     * debug 常量
     **/
    public static final String DEBUG_MODEL_KEY = "DEBUG_MODEL";
    /**
     * Not final, so it can be set at runtime; its starting value of 0 matches none of the three
     * modes below.
     */
    public static int DEBUG_MODE_CODE = NONE_INT;
    public static final int DEV_MODE = 1;
    public static final int TEST_MODE = 2;
    public static final int RELEASE_MODE = 3;
    public static final String HTTP_PREFIX = "http://";
    public static final String FILE_PREFIX = "file://";
    public static final String DRAWABLE_PREFIX = "drawable://";

    /** 微信相关常量 */
    public static final String WE_CHAT_APP_ID_KEY = "WE_CHAT_APP_ID";
    public static final String WE_CHAT_SECRET_KEY = "WE_CHAT_APP_SECRET";

    public static final int MAX_COUNT_OF_SELECTED_IMG = 9;
    public static final int SEND_TO_PATIENT = 201;
    public static final int VIEW_IMAGE_CODE = 199;
    public static final String VIEW_IMAGE_TAG = "view_image_tag";
    public static final int FROM_CAM = 100;
    public static final int FROM_ALBUM = 101;

    public static final int MALE_TAG = 1;
    public static final int FEMALE_TAG = 0;

    /**
     * 广播action
     **/
    public static final String ACTION_EXIT = "finish_all_activity_mmb";
    public static final String ACTION_REFRESH_TAB = "refresh_the_tab";

    /**
     * Group 1 captures the href value and group 2 the link text; the tag and attribute names match
     * in any letter case.
     */
    public static final String HTML_HREF_PATTERN = "<(?i:a)\\s+(?i:href)\\s*=\\s*[\"']*([^>\"']+)[\"']*>(.*?)</(?i:a)>";
    public static final String SIMPLE_URL_PATTERN = "(?:(?:https?|ftp|file)://|www\\.|ftp\\.)[-a-zA-Z0-9+&@#/%=~_|$?!:,.]*[a-zA-Z0-9+&@#/%=~_|$]";
    public static final String EMAIL_PATTERN = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}";
    /**
     * Exactly 11 digits, the first of which is 1.
     */
    public static final String PHONE_PATTERN = "^1[0-9][0-9]{9}$";
    /**
     * Between 6 and 20 ASCII letters or digits, and nothing else.
     */
    public static final String PSW_PATTERN = "^[a-zA-Z0-9]{6,20}$";

    public static final String UMENG_META_DATA = "UMENG_CHANNEL";

    public static final String IMG_FETCH_TAG = "image_fetch_tag";

    public static final String DEFAULT_CHARSET_NAME = "UTF-8";
    public static final String TEMP_SUFFIX = ".tmp";

    public static final String LOG_TAG_SQL = "SQL";

    /**
     * Public and not final, so any code can change these values for every reader.
     */
    public static long[] pattern = new long[]{100, 400, 100, 400}; //停止 开启 停止 开启


}
