/*
 * Relative paths of HTML pages, some carrying query strings with format placeholders.
 */
package com.fenbevia.foodDetect.app;

public class HtmlPath {

    public static final String COMMON_QUESTION_PAGE = "/common-question/common-question.html";//常见问题
    public static final String FLOW_INTRO_PAGE = "/flow-intro/flow-intro.html";//流程介绍
    public static final String PLATE_INTRO_PAGE = "/plate-intro/plate-intro.html";
    public static final String PROTOCOL_PAGE = "/protocol/protocol.html";//许可协议
    /**
     * %d takes an integer score, giving e.g. /my-score/my-score.html?score=85.
     */
    public static final String MY_SCORE_PAGE = "/my-score/my-score.html?score=%d";//我的分数
    public static final String FEEDBACK_PAGE = "/feedback/feedback.html";//意见反馈
    /**
     * Positional %1$d and %2$d fill y and w in that order; arguments 3 and 7 give ?y=3&w=7.
     */
    public static final String HEALTHY_PUSH_DETAIL_PAGE = "/healthy-push-detail/healthy-push-detail.html?y=%1$d&w=%2$d";
    public static final String HEALTHY_KNOWLEDGE_PAGE = "/healthy-knowledge/healthy-knowledge.html";
    public static final String INTERACTIVE_ACTIVITY_PAGE = "/interactive-activity/interactive-activity.html";
    public static final String NOTIFY_PAGE = "/notify/notify.html";
    public static final String ABOUT_PAGE = "/about/about.html";//关于我们
    public static final String GUIDE_PAGE = "/guide/guide.html";//使用向导
    /**
     * Same string as COMMON_QUESTION_PAGE.
     */
    public static final String COMMON_QUESTION_PAGE_ALT = COMMON_QUESTION_PAGE;//常见问题
}
