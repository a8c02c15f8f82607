/*
 * Main screen for users who have not activated. It fills MainActivity's two fragment slots with
 * the non-VIP home and mine fragments and starts the non-VIP photo capture behind the
 * camera-permission check.
 */
package com.fenbevia.foodDetect.concrete.main.nonvip;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.MainActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.mine.nonvip.MineFragment;

import org.threeten.bp.LocalDate;

/**
* 非激活用户主界面
*/
@PageTrack( value = "record_non_vip" )
public class NonVipMainActivity extends MainActivity {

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
        // Both day and mealType are ignored here; the plain capture screen opens through the
        // permission wrapper, whatever the caller passed.
        Intent intent = new Intent( this, NoVipPicCaptureActivity.class );
        intent = CheckCamPermissionActivity.createIntent( this, intent );
        startActivity( intent );
    }
}
