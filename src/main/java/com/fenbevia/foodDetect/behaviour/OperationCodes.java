/*
 * Holds the operation codes as string constants. Interface fields are implicitly public static
 * final, so classes can read them qualified or implement the interface to use them unqualified.
 * Each value fits the opCode argument of the trackEvent and trackOperation methods in the
 * Behaviour base classes. Those methods write the value into the behaviour log line and pass it to
 * TCAgent.onEvent next to the page code.
 */
package com.fenbevia.foodDetect.behaviour;

/**
 * 操作码
 */
public interface OperationCodes {

    String DRAW_TO_RIGHT = "draw_to_right";
    String RETURN_TODAY = "return_today";
    String GOTO_CALCULATE_RECORD = "goto_calculate_record";

    String GOTO_MY = "goto_my";

    String GOTO_ADDED_FOOD_DETAIL_VIP = "goto_added_food_detail_vip";
    String GOTO_PHOTOGRAPH_VIP = "goto_photograph_vip";
    String GOTO_SHARE_CALCULATE_RECORD = "goto_share_calculate_record";
    String GOTO_CURVE = "goto_curve";
    /**
     * Values are stored exactly as written, mixed case included; changing one makes new events
     * land under a different code than those already logged.
     */
    String GOTO_SHARE_ADDED_FOOD_DETAIL_NON_YATEDISH = "goto_share_added_food_detail_non_yateDish";
    String SAVE = "save";

    String GOTO_SHARE = "goto_share";
    String GOTO_OTHER_FOOD_SEARCH = "goto_other_food_search";
    String CLICK_SEARCH = "click_search";
    String GOTO_RECOGNITION_FOOD_DETAIL = "goto_recognition_food_detail";
    String CLICK_NOT_WANT_DEFINE = "click_not_want_define";
    String CLICK_NO_WANT_CENCEL = "click_no_want_cencel";
    String GOTO_SHARE_RECOGNITION_FOOD_DETAIL_NON_VIP = "goto_share_recognition_food_detail_non_vip";
    String  GOTO_RECORD_NON_VIP ="goto_record_non_vip";
    String GOTO_UPGRADE_BY_RECOGNITION_FOOD_DETAIL_NON_VIP = "goto_upgrade_by_recognition_food_detail_non_vip";
    String GOTO_PHOTOGRAPH = "goto_photograph";
    String GOTO_ACTIVATE_VIP_BY_UPGRADE = "goto_activate_vip_by_upgrade";
    String CLICK_BUY_CUTLERY = "click_buy_cutlery";
    String PHOTOGRAPH_SUCCESS = "photograph_success";
    String PHOTOGRAPH_FAILED = "photograph_failed";
    String ALBUM_SUCCESS = "album_success";
    String ALBUM_FAILED = "album_failed";
    /**
     * Same string as the literal "close" that BehaviourFragment.onDetach sends on every fragment
     * exit.
     */
    String CLOSE = "close";
    String GOTO_SHOOT_FOOD_RECORD = "goto_shoot_food_record";
    String SIGN_OUT = "sign_out";
    String SIGN_OUT_SUCCESS = "sign_out_success";
    String SIGN_OUT_FAILED = "sign_out_failed";
    String BIND_WECHAT_SUCCESS = "bind_wechat_success";
    String BIND_WECHAT_FAILED = "bind_wechat_failed";
    String BIND_PHONE_NUMBER_SUCEESS = "bind_phone_number_suceess";
    String BIND_PHONE_NUMBER_FAILED = "bind_phone_number_failed";

    String GOTO_SHOOT_FOOD_DETAIL_VIP = "goto_shoot_food_detail_vip";
    String DELETE = "delete";
    String GOTO_SHARE_SHOOT_FOOD_DETAIL_VIP = "goto_share_shoot_food_detail_vip";
    String GOTO_MORE_ELEMENTS = "goto_more_elements";

    String WECHAT_FRIENDS_SHARE = "wechat_friends_share";
    String WECHAT_MOMENTS_SHARE = "wechat_moments_share";
    String SHARE_FAILED = "share_failed";
    String DOWNLOAD_PICTUERS_SUCCESS = "download_pictuers_success";
    String DOWNLOAD_PICTUERS_FAILED = "download_pictuers_failed";

    String GOTO_CHANGE_BASIC_INFORMATION = "goto_change_basic_Information";
    String GENDER_CHANGE = "gender_change";
    String BIRTHDAY_CHANGE = "birthday_change";
    String HEIGHT_CHANGE = "height_change";
    String CURRENT_WEIGHT_CHANGE = "current_weight_change";
    String TARGET_WEIGHT_CHANGE = "target_weight_change";


    String EVALUATE_FINISH = "evaluate_finish";
    /**
     * Same string as the literal "back" that BehaviourDialogFragment.onDetach sends on every
     * dialog exit.
     */
    String BACK = "back";
    String GOTO_SET_VIP = "goto_set_vip";
    String GOTO_ACTIVATE_VIP = "goto_activate_vip";
    String UPLOAD_FAIL = "upload_fail";
    String DETECT_SUCCESS = "detect_success";
    String DETECT_FAIL = "detect_fail";
    String UOLOAD_AGAIN = "uoload_again";
    String CAPTURE_AGAIN = "capture_again";
    String MOVE_RULER_LEFT = "move_ruler_left";
    String MOVE_RULER_RIGHT = "move_ruler_right";
    /**
     * This value, GOTO_SHARE_ADDED_FOOD_DETAIL_NON_YATEDISH and GOTO_SHARE_FOOD_DETAIL_YATEDISH
     * are three distinct strings, so their events are counted apart.
     */
    String GOTO_SHARE__FOOD_DETAIL_NON_YATEDISH = "goto_share__food_detail_non_yateDish";
    String MOVE_NUMBER_UP = "move_number_up";
    String MOVE_NUMBER_DOWN = "move_number_down";
    String SAVE_SUCCESS = "save_success";
    String SAVE_FAILED = "save_failed";
    String GOTO_SHARE_FOOD_DETAIL_YATEDISH = "goto_share_food_detail_yateDish";
    String GOTO_GET_ACTIVATE_VIP_CARD = "goto_get_activate_vip_card";
    String GET_ACTIVATE_VIP_CARD_CANCEL = "get_activate_vip_card_cancel";
    String GET_ACTIVATE_VIP_CARD_BUY = "get_activate_vip_card_buy";

    /**
     * trackEvent takes only source, page code and operation code, so each outcome is written into
     * the code itself as a separate success, failure or cancel constant.
     */
    String AUTO_ACTIVATE_VIP_SUCCESS = "auto_activate_vip_success";
    String AUTO_ACTIVATE_VIP_FALIED = "auto_activate_vip_falied";
    String MANUAL_ACTIVATE_VIP_SUCCESS = "manual_activate_vip_success";
    String MANUAL_ACTIVATE_VIP_FALIED = "manual_activate_vip_falied";
    String MANUAL_ACTIVATE_VIP_CANCEL = "manual_activate_vip_cancel";

    String GOTO_SETTING = "goto_setting";
    String CHANGE_NAME_SUCCESS = "change_name_success";
    String CHANGE_NAME_FAILED = "change_name_failed";
    String GOTO_ACCOUNT_MANAGEMENT = "goto_account_management";
    String ERROR = "error";
    /**
     * Shares the value "start" with PageCodes.START; the two are told apart only by whether the
     * value is sent as page code or as operation code.
     */
    String START = "start";


    String WECHAT_LOGIN = "wechat_login";
    String PHONE_LOGIN = "phone_login";
    String WECHAT_AUTHORIZE_SUCCESS = "wechat_authorize_success";
    String WECHAT_AUTHORIZE_FAILED = "wechat_authorize_failed";
    String AUTHORIZE_SUCCESS_TO_RECORD = "authorize_success_to_record";
    String AUTHORIZE_FALIED_TO_LOGIN = "authorize_falied_to_login";
    String ENTER_PHONE_SUCCESS = "enter_phone_success";
    String ENTER_PHONE_FALIED = "enter_phone_falied";
    String VERIFICATION_SUCCESS = "verification_success";
    String VERIFICATION_FALIED = "verification_falied";
    String GOTO_PIC_CAPTURE = "goto_pic_capture";
    String GOTO_RECORD = "goto_record";
    String GOTO_UPGRADE_BY_BANNER = "goto_upgrade_by_banner";

    /**
     * VIP and non-VIP variants of one action are distinct codes, for example this one and
     * GOTO_SHOOT_FOOD_DETAIL_VIP.
     */
    String GOTO_SHOOT_FOOD_DETAIL_NON_VIP = "goto_shoot_food_detail_non_vip";
    String GOTO_UPGRADE_BY_SHOOT_FOOD_DETAIL_NON_VIP = "goto_upgrade_by_shoot_food_detail_non_vip";
    String GOTO_MORE_ELEMENTS_NON_VIP = "goto_more_elements_non_vip";
    String GOTO_SHARE_SHOOT_FOOD_DETAIL_NON_VIP = "goto_share_shoot_food_detail_non_vip";
    String GOTO_WRITE_BASIC_INFORMATION = "goto_write_basic_Information";
    String GOTO_BREAKFAST_DETAIL = "goto_breakfast_detail";
    String GOTO_LUNCH_DETAIL = "goto_lunch_detail";
    String GOTO_DINNER_DETAIL = "goto_dinner_detail";
    String GOTO_ADD_MEAL_DETAIL = "goto_add_meal_detail";
	/**
	 * Counterpart of DRAW_TO_RIGHT with its own value, so left and right are counted apart.
	 */
	String DRAW_TO_LEFT = "draw_to_left";

}
