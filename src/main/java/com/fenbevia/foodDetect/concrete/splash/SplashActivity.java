/*
 * Shows the splash layout for SPLASH_DELAY_MS (1000 ms), then opens the login screen if no token
 * is stored or the main screen otherwise. It then finishes itself, so Back does not return to the
 * splash.
 */
package com.fenbevia.foodDetect.concrete.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.fenbevia.baseframe.activity.BaseFragmentActivity;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.login.main.LogInActivity;
import com.fenbevia.foodDetect.concrete.main.MainActivity;
import com.fenbevia.foodDetect.config.UserSession;

public class SplashActivity extends BaseFragmentActivity {
    public static final int SPLASH_DELAY_MS = 1000;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logOperation("start");

        // The Handler is bound to the looper of the thread running initView, so navigateNext runs
        // on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, SPLASH_DELAY_MS);
    }

    private void navigateNext() {
        // TextUtils.isEmpty treats a null token and an empty one alike, so both lead to login.
        if (TextUtils.isEmpty(new UserSession(this).getToken())) {
            startActivity(new Intent(this, LogInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Finishing removes the splash from the back stack once the next screen has been started.
        finish();
    }

    @Override
    public String getAnalyticsCode() {
        return "start";
    }
}
