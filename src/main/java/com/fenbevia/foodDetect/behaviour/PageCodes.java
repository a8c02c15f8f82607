/*
 * Holds the page codes as implicitly public static final strings. They fit the pageCode argument
 * of trackEvent and trackOperation, which write the value into the behaviour log and pass it to
 * TCAgent.onEvent as the event id.
 */
package com.fenbevia.foodDetect.behaviour;

/**
 *
 * 页面码
 */
public interface PageCodes {
    String SCAN_CODE_TO_ACTIVATE = "scan_code_to_activate";//扫描二维码激活VIP
    String MINE="mine";
    String SETTING = "setting";
    String ACCOUNT_MANAGEMENT = "account_management";
    String FOOD_RECORD = "food_record";
     /**
      * "food_recorddetail" and FOOD_RECORD_DETAIL's "food_record_detail" are different strings, so
      * events under each are counted apart.
      */
     String FOOD_RECORDDETAIL= "food_recorddetail";
    String SHARE_FOOD_PIC = "share_food_pic";
    /**
     * Casing is kept exactly as written.
     */
    String CHANGE_BASIC_INFORMATION = "change_basic_Information";
	/**
	 * Same value as OperationCodes.START.
	 */
	String START = "start";
	String LOGIN = "login";
	String WECHAT_AUTHORIZE = "wechat_authorize";
	String ENTER_PHONE = "enter_phone";
	String VERIFICATION_CODE = "verification_code";

    String MAIN = "main";
    String RECORD_NON_VIP = "record_non_vip";
    String FOOD_RECORD_DETAIL = "food_record_detail";
    String SHOOT_FOOD_DETAIL_NON_VIP = "shoot_food_detail_non_vip";
    String RECORD_VIP = "record_vip";

    String BREAKFAST_DETAIL = "breakfast_detail";
    String LUNCH_DETAIL = "lunch_detail";
    String DINNER_DETAIL = "dinner_detail";
    String ADD_MEAL_DETAIL = "add_meal_detail";
    String CALCULATE_RECORD = "calculate_record";
    String ADDED_FOOD_DETAIL_NON_YATEDISH = "added_food_detail_non_yateDish";
    String ADDED_FOOD_DETAIL_YATEDISH = "added_food_detail_yateDish";
    String RECOGNITION_SUCCESS = "recognition_success";
    String OTHER_FOOD_SEARCH = "other_food_search";
    String RECOGNITION_FOOD_DETAIL_NON_VIP = "recognition_food_detail_non_vip";
    String VIP_INTRODUCTION = "vip_introduction";
    String PIC_CAPTURE = "pic_capture";
    String PIC_DETECTING = "pic_detecting";
    String FOOD_DETAIL_NON_YATEDISH = "food_detail_non_yateDish";
    String FOOD_DETAIL_YATEDISH = "food_detail_yateDish";
    String ACTIVATE_TO_VIP = "activate_to_vip";
}
