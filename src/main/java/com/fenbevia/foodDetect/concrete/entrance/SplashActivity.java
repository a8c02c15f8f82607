/*
 * Entry screen. It prepares cache directories, starts two background cache trims, then after 1.5 s
 * opens a main screen or the login screen and finishes itself. The choice depends on whether a uid
 * and a token are both stored in UserPrefs, and the main screen depends on the session's VIP flag.
 */
package com.fenbevia.foodDetect.concrete.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.BaseFragmentActivity;
import com.fenbevia.foodDetect.concrete.base.task.CacheCleaner;
import com.fenbevia.foodDetect.concrete.base.task.ImageCacheCleaner;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.util.AppUtil;

/**
 * 入口Activity
 */
@PageTrack(value = "start")
public class SplashActivity extends BaseFragmentActivity implements Runnable {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Directories are created first. Each cleaner then runs on its own thread, so listing and
        // deletion stay off the UI thread; the main cache trims at 20 entries and the share cache
        // at 5.
        AppUtil.createCacheDirs();
        //cache trim
        new Thread(new CacheCleaner(20)).start();
        new Thread(new ImageCacheCleaner(5)).start();
        setContentView(R.layout.splash_layout);
        // The Handler is built on the UI thread, so run executes there.
        new Handler().postDelayed(this, 1500);
    }

    /**
     * Left empty, so back does nothing while the splash shows.
     */
    @Override
    public void onBackPressed() {//屏蔽返回按钮操作

    }

    @Override
    public void run() {
        // Skips routing if the activity is already finishing when the delay expires.
        if (!isFinishing()) {
            trackEvent("start");
            UserPrefs userPrefs = new UserPrefs(this);
            if (!TextUtils.isEmpty(userPrefs.getUid()) && !TextUtils.isEmpty(userPrefs.getToken())) {
                startActivity(new Intent(this, getAppManager().getUserSession().isVip() ? VipMainActivity.class : NonVipMainActivity.class));
            } else {
                // CLEAR_TOP closes any screens above an existing login screen in the task.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            finish();
        }
    }
}
