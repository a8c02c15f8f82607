// Stand-in for Umeng Push's Xiaomi channel (org.android.agoo): no vendor push service here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    /**
     * Empty here, unlike Umeng Push, which registers the device with this vendor's push service.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
