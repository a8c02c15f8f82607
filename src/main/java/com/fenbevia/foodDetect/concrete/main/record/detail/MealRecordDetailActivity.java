/*
 * Shows one saved meal record on the inherited food-detail screen and turns the top-right icon
 * into a delete action. initPresenter builds one presenter object that serves both as the
 * InfoPresenter used for deletion and as the inherited FoodDetailContract.Presenter, and then
 * hands it the launch intent built by createIntent2. A confirmed delete ends in onDeleteSuccess or
 * onDeleteFailure. On success, an "update_daily_list" local broadcast makes MealRecordFragment
 * reload its list before this screen closes.
 */
package com.fenbevia.foodDetect.concrete.main.record.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fenbevia.baseframe.util.view.ViewCreator;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.base.activity.FoodDetailContract;
import com.fenbevia.foodDetect.concrete.detect.result.detail.un_vip.UnVipFoodDetailFragment;
import com.fenbevia.foodDetect.concrete.detect.result.detail.un_vip.UnVip_FoodDetailActivity;
import com.fenbevia.foodDetect.config.UserSession;

public class MealRecordDetailActivity extends UnVip_FoodDetailActivity implements UnVipFoodDetailFragment.FoodDetailActionListener, InfoContract.InfoView {
    private InfoContract.InfoPresenter presenter4;

    /**
     * 新建预览intent
     *
     * @param context  上下文
     * @param foodId   菜的id
     * @param detectId 识别记录id
     * @param imgPath  图片地址
     * @param from     来源
     * @return intent
     */
    public static Intent createIntent2(Context context, String foodId, int detectId, String imgPath, int from) {
        // The four extras reach the presenter through getIntent in initPresenter.
        // MealRecordFragment.openDetail passes 2 as from.
        Intent intent = new Intent(context, MealRecordDetailActivity.class);
        intent.putExtra("food_id", foodId).putExtra("img_path", imgPath).putExtra("detect_id", detectId)
                .putExtra("from", from);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightIcon.setImageResource(R.drawable.ico_delete_nav);
    }

    @Override
    protected void initPresenter() {
        presenter4 = new InfoPresenterImpl(this, this);
        // The same instance must also implement FoodDetailContract.Presenter, or this cast throws
        // ClassCastException when the screen starts.
        presenter = (FoodDetailContract.Presenter) presenter4;
        // parseIntent runs only after both presenter fields are set, so the presenter can report
        // back through this view.
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void onRightIconClick(View v) {
        // deleteRecord is called only from this listener, so nothing is deleted until the dialog
        // button is pressed.
        ViewCreator.showCommonDialog(this, "", "是否确认删除此记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter4.deleteRecord();
            }
        });
    }

    @Override
    public void onDeleteSuccess() {
        logOperation("delete");
        displayToast("删除成功");
        // MealRecordFragment registers a receiver for this action and refreshes its adapter when
        // it arrives.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_daily_list"));
        finish();
    }

    @Override
    public void onDeleteFailure() {
        displayToast("删除失败，请重试");
    }

    @Override
    public boolean canRecapture() {
        // A recorded meal cannot be re-shot from this screen.
        return false;
    }

    @Override
    public boolean canUpgrade() {
        // Upgrading is offered only to non-VIP users. VIP status is read at each call.
        return !UserSession.getInstance().isVip();
    }

    @Override
    public String getAnalyticsCode() {
        // The analytics code follows the VIP status at the moment of the call.
        return UserSession.getInstance().isVip() ? "food_record_detail" : "shoot_food_detail_non_vip";
    }
}
