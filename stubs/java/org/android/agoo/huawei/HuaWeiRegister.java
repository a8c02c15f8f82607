// Stand-in for Umeng Push's Huawei channel (org.android.agoo): no vendor push service here.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    /**
     * Empty here, unlike Umeng Push, which registers the device with this vendor's push service.
     */
    public static void register(Application application) {
    }
}
