// Stand-in for Umeng Share 6.x: keeps the platform keys the app sets.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;

    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }
}
