/*
 * Turns a bit mask into share channels: bit 0x10 adds WEIXIN and bit 0x08 adds WEIXIN_CIRCLE, in
 * that order, and other bits are ignored. Example: 24 gives both, and 8 gives only WEIXIN_CIRCLE.
 */
package com.fenbevia.foodDetect.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaUtil {
    /**
     * 根据传入的频道标记获取分享频道的列表
     */
    public static List<SHARE_MEDIA> getShareChannels(int channelFlags) {
        List<SHARE_MEDIA> channels = new ArrayList<>();

        if ((channelFlags & 0x10) == 16) {
            channels.add(SHARE_MEDIA.WEIXIN);
        }

        if ((channelFlags & 8) == 8) {
            channels.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        return channels;
    }
}
