// Stand-in for Umeng Share 6.x: global settings.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
