package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start (README's start command): resolves the manifest's
 * MAIN/LAUNCHER activity, starts it with the real Application, lets the splash delay pass on the
 * main looper and prints the screen that is then showing with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** Starts the launcher activity and follows the screens it opens until one stays. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Throws if the package declares no MAIN/LAUNCHER activity, because info is then null.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // The intent is made explicit, so start() can read its component.
        Intent intent = main.setClassName(app, info.activityInfo.name);
        Activity activity = start(intent);
        // 1600 ms covers the splash delay; by then the splash has started its next screen or none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Only one hop is followed; a screen started by the second activity is not.
        return next == null ? activity : start(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent needs an explicit component naming an Activity subclass.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // An invisible subtree is skipped whole, children included.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
