package com.fenbevia.foodDetect;

import android.app.Activity;

import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void newNumberSignsUpAndOpensTheHome() throws Exception {
        Activity home = AppTestSupport.signUp("13800000001", "Ann");
        assertEquals(NonVipMainActivity.class, home.getClass());
    }
}
