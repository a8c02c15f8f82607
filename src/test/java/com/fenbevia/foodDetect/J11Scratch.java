package com.fenbevia.foodDetect;

import android.content.Intent;
import android.os.Looper;
import com.fenbevia.foodDetect.concrete.base.activity.ScanBarcodeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class J11Scratch {
    @Test
    public void t() throws Exception {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        for (int l : new int[]{R.layout.edit_name_layout, R.layout.manual_activate_layout, R.layout.phone_edit_layout, R.layout.activate_layout, R.layout.activate_done_layout}) {
            System.err.println("MARK inflate " + a.getResources().getResourceEntryName(l)); System.err.flush();
            android.view.LayoutInflater.from(a).inflate(l, null);
        }
        System.err.println("MARK edittext"); System.err.flush();
        new android.widget.EditText(a);
        System.err.println("MARK edittext2"); System.err.flush();
        android.widget.EditText e = new android.widget.EditText(a); e.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        System.err.println("MARK edittext3"); System.err.flush();
        android.widget.FrameLayout f = new android.widget.FrameLayout(a); f.setBackgroundColor(0x99000000);
        System.err.println("MARK bgcolor"); System.err.flush();
        e.setHint(R.string.activate_by_hand_hint_2);
        System.err.println("MARK hint"); System.err.flush();
        android.widget.TextView t = new android.widget.TextView(a); t.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
        System.err.println("MARK bg2"); System.err.flush();
        t.setText(R.string.common_cancel);
        System.err.println("MARK text"); System.err.flush();
        ActivityController<ScanBarcodeActivity> c = Robolectric.buildActivity(ScanBarcodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanBarcodeActivity.class));
        System.err.println("MARK create"); System.err.flush();
        c.create();
        System.err.println("MARK start"); System.err.flush();
        c.start(); c.postCreate(null);
        System.err.println("MARK resume"); System.err.flush();
        c.resume();
        System.err.println("MARK visible"); System.err.flush();
        c.visible();
        System.err.println("MARK idle"); System.err.flush();
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("MARK end"); System.err.flush();
    }
}
