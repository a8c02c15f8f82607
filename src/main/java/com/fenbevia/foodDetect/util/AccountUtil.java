package com.fenbevia.foodDetect.util;

/**
 * 账户工具
 */
public final class AccountUtil {

    /**
     * 退出登录并返回登录界面
     */
    public static void logout() {
        AppUtil.logout();
    }
}
