/*
 * Main screen for activated users. It fills MainActivity's two slots with the VIP home and mine
 * fragments, and opens VIP capture for a given day and meal behind the camera-permission check. It
 * also handles taps on empty meals from DailyMealFragment by starting capture for that meal. It
 * records the date when created and relaunches itself if it is resumed on a later day.
 */
package com.fenbevia.foodDetect.concrete.main.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.behaviour.BehaviourTracker;
import com.fenbevia.foodDetect.concrete.base.bean.FoodType;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.MainActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.MineFragment;

import org.threeten.bp.LocalDate;

/**
* 激活用户主界面
*/
@PageTrack( value = "record_vip" )
public class VipMainActivity extends MainActivity implements DailyMealFragment.OnMealSelectedListener {

    /**
     * Boolean extra; when true, onCreate starts capture straight away.
     */
    public static final String EXTRA_POST_START_RECORD = "post_start_record";

    /**
     * Today's date when the activity was created; onResumeFragments compares it with the current
     * date.
     */
    private LocalDate startDate;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.startDate = LocalDate.now();
        // The behaviour tracker is reset every time this activity is created, including when it is
        // relaunched on a new day.
        BehaviourTracker.getInstance().reset();

        // When started with this flag, capture starts once on creation.
        boolean showingCap = getIntent().getBooleanExtra( EXTRA_POST_START_RECORD, false );
        if ( showingCap ) {
            startCapture();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        //已经切换了天数，需要重启activity()
        if ( !LocalDate.now().equals( this.startDate ) ) {
            // With FLAG_ACTIVITY_CLEAR_TOP and the standard launch mode, the existing instance is
            // finished and a new one is created, so startDate and the day pages are rebuilt for
            // the new day.
            startActivity( new Intent( this, getClass() ).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
            return;
        }

    }

    @Override
    protected Fragment createFirstFragment() {
        return new MainFragment();
    }

    @Override
    protected Fragment createSecondFragment() {
        return new MineFragment();
    }

    @Override
    protected void launchCapture( @Nullable LocalDate day, @Nullable MealType mealType ) {
        trackEvent("goto_photograph_vip");
        // day and mealType may be null; both are passed unchanged to
        // VipPicCaptureActivity.createIntent, and that intent is then wrapped in the permission
        // check.
        startActivity( CheckCamPermissionActivity.createIntent( this, VipPicCaptureActivity.createIntent( this, day, mealType ) ) );
    }

    @Override
    public void onMealSelected( FoodType foodType, LocalDate day ) {
        // The tapped meal's category becomes the meal type for capture on that page's day.
        launchCapture( day, foodType.getCategory() );
    }

}
