// Stand-in for Umeng Push's Meizu channel (org.android.agoo): no vendor push service here.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    /**
     * Empty here, unlike Umeng Push, which registers the device with this vendor's push service.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
