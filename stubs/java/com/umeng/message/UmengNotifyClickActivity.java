// Stand-in for Umeng Push 4.x/5.x: the activity a tapped vendor-channel notification opens.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {

    public void onMessage(Intent intent) {
    }
}
