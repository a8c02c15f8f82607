/*
 * Robolectric tests of the app's start. The first test uses the shared launch helper and expects
 * the login screen when nothing is stored. The second builds the splash directly and checks that
 * back is ignored while the delay still leads on.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.os.Looper;

import com.fenbevia.foodDetect.concrete.entrance.SplashActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    @Test
    public void withoutStoredSessionTheSplashLeadsToLogin() throws Exception {
        // With no stored session, the start ends on the login screen, which offers both the phone
        // entry and the wx entry.
        Activity shown = AppTestSupport.launch();
        assertEquals(LoginActivity.class, shown.getClass());
        assertNotNull(shown.findViewById(R.id.phone));
        assertNotNull(shown.findViewById(R.id.wx));
    }

    @Test
    public void backOnTheSplashDoesNothingAndTheDelayStillLeads() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back on the splash neither finishes it nor starts a screen.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Idling the main looper for 1600 ms carries it past the splash delay, after which the
        // splash starts LoginActivity and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
