/*
 * Collects app-wide constants: debug modes and the meta-data keys read at startup, regular
 * expressions for input checks, activity request codes, map and intent keys, view types, paging
 * and state codes, and meal names. Nearly all members are compile-time constants. debugMode and
 * retryIntervals are mutable static state, and debugMode is written in ConfigApp.onCreate.
 */
package com.fenbevia.foodDetect.app;

public final class AppConstants {

    /**
     * Values for debugMode. ConfigApp passes MODE_TRIPLE as the fallback for the DEBUG_MODEL
     * meta-data and turns Logger off only in that mode.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    /**
     * Names of manifest meta-data entries read with ChannelUtil at startup, not the values
     * themselves.
     */
    public static final String KEY_DEBUG_MODEL = "DEBUG_MODEL";
    public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String KEY_WE_CHAT_APP_ID = "WE_CHAT_APP_ID";
    public static final String KEY_WE_CHAT_APP_SECRET = "WE_CHAT_APP_SECRET";
    public static final String KEY_UMENG_MESSAGE_KEY = "UMENG_MESSAGE_KEY";
    public static final String KEY_XIAO_MI_APP_ID = "XIAO_MI_APP_ID";
    public static final String KEY_XIAO_MI_APP_KEY = "XIAO_MI_APP_KEY";
    public static final String KEY_MEIZU_APP_ID = "MEIZU_APP_ID";
    public static final String KEY_MEIZU_APP_KEY = "MEIZU_APP_KEY";
    public static final String EMPTY_STRING = "";
    /**
     * Written in ConfigApp.onCreate from the DEBUG_MODEL meta-data; holds 0 until then.
     */
    public static int debugMode;
    public static final int MIN_COUNT = 0;
    public static final String CHARSET_UTF8 = "UTF-8";


    public static final String TMP_SUFFIX = ".tmp";
    public static final String FILE_SCHEME = "file://";
    public static final String HTTP_SCHEME = "http://";
    public static final String DRAWABLE_SCHEME = "drawable://";
    public static final int MAX_IMAGE_SIZE = 512;
    public static final int MAX_IMAGE_WIDTH = 1080;
    public static final int TIMEOUT_SECONDS = 15;


    public static final String ACTION_FINISH_ALL = "finish_all_activity_mmb";
    /**
     * Matches exactly 11 digits whose first digit is 1, with no spaces, separators or country
     * code.
     */
    public static final String REGEX_PHONE = "^1[0-9][0-9]{9}$";
    /**
     * 6 to 20 ASCII letters or digits; any other character, such as a space or a symbol, fails.
     */
    public static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,20}$";
    /**
     * Group 1 captures the href value without quotes and group 2 the link text. Tag and attribute
     * names are case-insensitive, and the text is matched lazily up to the first closing a tag.
     */
    public static final String REGEX_HTML_LINK = "<(?i:a)\\s+(?i:href)\\s*=\\s*[\"']*([^>\"']+)[\"']*>(.*?)</(?i:a)>";
    public static final String REGEX_URL = "(?:(?:https?|ftp|file)://|www\\.|ftp\\.)[-a-zA-Z0-9+&@#/%=~_|$?!:,.]*[a-zA-Z0-9+&@#/%=~_|$]";
    /**
     * Top-level part of 2 to 6 letters; with no anchors, it also finds addresses inside longer
     * text.
     */
    public static final String REGEX_EMAIL = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}";

    public static final int REQUEST_CODE_PERMISSION = 100;
    public static final int REQUEST_CODE_GALLERY = 101;
    public static final int REQUEST_CODE_CAMERA = 1011;
    public static final int REQUEST_CODE_CROP = 1010;

    public static final String KEY_CODE = "code";
    public static final String KEY_NAME = "name";
    public static final String KEY_TIME = "time";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_FEE = "fee";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_CALORIC = "caloric";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUB_TITLE = "sub_title";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_PATH = "path";
    public static final String KEY_RESULT = "result";
    public static final String KEY_BUNDLE = "bundle";
    public static final String KEY_URL = "URL";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_POSITION = "position";
    public static final String KEY_POSITION_FURTHER = "position_further";
    public static final String KEY_MIN = "min";
    public static final String KEY_MAX = "max";
    public static final String KEY_DESC = "desc";


    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_GENDER = "gender";

    public static final String KEY_WEEK = "week";
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";

    public static final String KEY_TOPIC = "topic";
    public static final String VALUE_ALL = "all";
    public static final String KEY_HINT = "hint";

    public static final String KEY_DATA = "data";
    public static final String KEY_DATE = "date";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_ID = "id";
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_UUID = "uuid";

    public static final String KEY_PHONE = "phone";
    public static final String KEY_PASSWORD = "password";
    public static final String VALUE_NULL = "null";


    public static final String KEY_INTENT = "intent";
    public static final String KEY_PERMISSION = "permission";
    public static final String KEY_PLATFORM = "platform";
    public static final int SELECTION_ACTIVE = 1;

    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";

    public static final String KEY_NEXT_ACTION = "next_action";

    /**
     * 50 * 1000 ms, that is 50 seconds.
     */
    public static final long CACHE_EXPIRE_MILLIS = 50 * 1000;

    public static final double ZERO_DOUBLE = 0;

    /**
     * HEADER and FOOTER both equal 1, so code comparing view types cannot tell them apart by value
     * alone.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    public static final int SELECTION_ENABLED = 1;


    public static final int MAX_PAGE_SIZE = 100;
    public static final int PAGE_SIZE_DEFAULT = 20;
    public static final int RETRY_LIMIT = 5;
    public static final long ZERO_LONG = 0;
    /**
     * Four entries alternating 100 and 400; the array is not final, so any code can replace it or
     * change its entries.
     */
    public static long[] retryIntervals = {100, 400, 100, 400};

    /**
     * STATE_RETRY equals STATE_DONE (2) and STATE_FAILED equals STATE_ERROR (3), so a stored value
     * of 2 or 3 matches both names.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_RETRY = 2;
    public static final int STATE_FAILED = 3;


    public static final String PREF_UUID_KEY = "UUID";


    public static final int DEFAULT_INT = 0;
    public static final int INVALID_ID = -1;
    public static final float ZERO_FLOAT = 0F;
    public static final float LOAD_THRESHOLD_RATIO = 0.85F;
    public static final int PROGRESS_MAX = 100;
    public static final int SPAN_COUNT = 4;

    public static final String TAG_IMAGE_FETCH = "image_fetch_tag";
    public static final int REQUEST_CODE_SELECT = 199;
    public static final String TAG_VIEW_IMAGE = "view_image_tag";

    public static final String DB_TYPE_SQL = "SQL";
    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_SUGGEST = "suggest";
    public static final String KEY_COUNT = "count";
    public static final String MEAL_BREAKFAST = "BREAKFAST";
    public static final String MEAL_LUNCH = "LUNCH";
    public static final String MEAL_DINNER = "DINNER";
    public static final String MEAL_SNACK = "SNACK";
    public static final String VALUE_CURRENT = "current";
}
