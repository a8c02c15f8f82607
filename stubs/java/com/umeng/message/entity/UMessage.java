// Stand-in for Umeng Push 4.x/5.x: a received push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String custom;

    public Map<String, String> extra;
}
