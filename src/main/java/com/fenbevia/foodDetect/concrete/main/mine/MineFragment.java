/*
 * Shows the current user's profile page: a header with a settings button, the name, an
 * account-binding hint, VIP-only entries, and extended body info with the avatar. When the view is
 * built, it fills the quick fields from UserSession and asks the presenter to load the extended
 * info, which is applied in showUserInfo. Avatar changes go through the inherited picture pick and
 * crop, then a presenter upload, and showAvatar loads the new image. A local broadcast receiver,
 * registered only while the view exists, refreshes either the binding hint or the whole page.
 * Clicks open settings, name editing, account management, activation, meal records or
 * re-evaluation.
 */
package com.fenbevia.foodDetect.concrete.main.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.application.CacheFileManager;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.baseframe.widget.itemView.MsgBarView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.info_evaluate.page_1.BasicInfoActivity;
import com.fenbevia.foodDetect.concrete.main.mine.activate.ActivateActivity;
import com.fenbevia.foodDetect.concrete.main.mine.bind.AccountManageActivity;
import com.fenbevia.foodDetect.concrete.main.mine.modify.ModNameActivity;
import com.fenbevia.foodDetect.concrete.main.mine.setting.SettingActivity;
import com.fenbevia.foodDetect.concrete.main.record.activity.MealRecordActivity;
import com.fenbevia.foodDetect.data.UserSession;
import com.fenbevia.foodDetect.entity.user.UserExtendInfo;
import com.fenbevia.foodDetect.fragment.PicturePickFragment;

import java.io.File;
import java.util.Locale;

public class MineFragment extends PicturePickFragment implements View.OnClickListener,MineContract.MineView {

    /**
     * Public action string for the local broadcast that refreshes only the phone row's binding
     * hint.
     */
    public static final String ACCOUNT_STATE_CHANGE = "account_state_change";

    private ImageView avatarView;
    private ImageView vipIcon;
    private MineContract.MinePresenter presenter;
    private MsgBarView nameView,phoneView,//手机
            genderView,heightView,//性别,身高
            birthdayView,originView,//生日,初始体重
            targetView,recordView;//目标体重,餐食记录
    private TextView activateView,checkAgainView;//激活,重新评估体重
    private LinearLayout extInfoLayout;//扩展信息布局


    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The shared header inside it is restyled here: dark app bar,
        // white title, a visible settings icon and a hidden back arrow.
        View view = inflater.inflate(R.layout.fragment_mine,null);

        view.findViewById(R.id.appbar).setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_color1));
        ImageView setting = (ImageView) view.findViewById(R.id.common_header_right_icon);
        setting.setOnClickListener(this);
        setting.setVisibility(View.VISIBLE);
        setting.setImageResource(R.drawable.ico_setting_nav);

        TextView title = (TextView) view.findViewById(R.id.common_header_title);
        title.setText(R.string.me);
        title.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        view.findViewById(R.id.common_back).setVisibility(View.GONE);

        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (MsgBarView) view.findViewById(R.id.name);
        phoneView = (MsgBarView) view.findViewById(R.id.tv_phone);
        genderView = (MsgBarView) view.findViewById(R.id.tv_gender);
        heightView = (MsgBarView) view.findViewById(R.id.tv_tall);
        birthdayView = (MsgBarView) view.findViewById(R.id.tv_birthday);
        originView = (MsgBarView) view.findViewById(R.id.tv_origin);
        targetView = (MsgBarView) view.findViewById(R.id.tv_target);
        activateView = (TextView) view.findViewById(R.id.tv_activate);
        checkAgainView = (TextView) view.findViewById(R.id.check_again);
        extInfoLayout = (LinearLayout) view.findViewById(R.id.ext_info_layout);
        recordView = (MsgBarView) view.findViewById(R.id.tv_record);
        vipIcon = (ImageView) view.findViewById(R.id.ico_vip);

        activateView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        checkAgainView.setOnClickListener(this);
        recordView.setOnClickListener(this);

        // Must be created before refreshUserInfo, which calls loadUserInfo on it.
        presenter = new MinePresenterImpl(this);

        refreshUserInfo();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver follows the view lifecycle: it is registered here and unregistered in
        // onDestroyView, so broadcasts sent while no view exists are not received.
        IntentFilter filter = new IntentFilter("vip_activate_success");
        filter.addAction(ACCOUNT_STATE_CHANGE);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
    }

    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only two actions. ACCOUNT_STATE_CHANGE re-reads the account state
            // and updates just the phone hint, while vip_activate_success reloads the whole page,
            // including the VIP entries.
            if(intent.getAction().equals(ACCOUNT_STATE_CHANGE)){
                int accountState = UserSession.getInstance().getAccountState();
                updateAccountHint(accountState);
            }else{
                refreshUserInfo();
            }
        }
    };

    private void refreshUserInfo(){
        // Starts the extended-info load first, then fills name, account hint and VIP state
        // directly from UserSession; the extended rows are filled later by showUserInfo.
        presenter.loadUserInfo();

        UserSession session = UserSession.getInstance();
        nameView.setMsg(session.getName());

        updateAccountHint(session.getAccountState());

        // VIP shows the record and re-evaluate entries again; non-VIP hides them.
        if(session.isVip()){
            activateView.setVisibility(View.INVISIBLE);
            vipIcon.setVisibility(View.VISIBLE);
            checkAgainView.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.VISIBLE);
        }else{
            // checkAgainView is also set by showUserInfo, so whichever of the two runs last
            // decides whether it is visible.
            checkAgainView.setVisibility(View.INVISIBLE);
            recordView.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 asks the user to bind a WeChat account and 2 asks for a phone number; any other
     * value sets an empty message, which clears the hint.
     */
    private void updateAccountHint(int status){
        String msg = "";
        switch (status){
            case 1:
                msg = "请绑定微信号";
                break;
            case 2:
                msg = "请绑定手机号";
                break;
        }
        phoneView.setMsg(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_header_right_icon:
                startActivity(new Intent(v.getContext(), SettingActivity.class));
                logOperation("goto_setting");
                break;
            case R.id.name:
                // Request code 1022 is matched in onActivityResult to read back the edited name.
                startActivityForResult(new Intent(v.getContext(), ModNameActivity.class),1022);
                break;
            case R.id.tv_phone:
                startActivity(new Intent(v.getContext(), AccountManageActivity.class));
                logOperation("goto_account_management");
                break;
            case R.id.tv_activate:
                startActivity(new Intent(v.getContext(), ActivateActivity.class));
                break;
            case R.id.avatar:
                showPhotoMenu();
                break;
            case R.id.tv_record:
                startActivity(new Intent(getContext(), MealRecordActivity.class));
                break;
            case R.id.check_again:
                startActivity(new Intent(getContext(), BasicInfoActivity.class));
                logOperation("goto_change_basic_Information");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. An empty or missing name leaves the shown name unchanged and
        // logs nothing.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1022:
                    String name = data.getStringExtra("name");
                    if(!TextUtils.isEmpty(name)){
                        nameView.setMsg(name);
                        logOperation("change_name_success");
                    }
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog belongs to the host activity; with any other kind of host this method
        // does nothing.
        if(getContext() instanceof LoadingActivity){
            ((LoadingActivity)getContext()).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        if(getContext() instanceof LoadingActivity){
            ((LoadingActivity)getContext()).dismissLoadingDialog();
        }
    }

    @Override
    protected void onPictureSelected(File picFile) {
        // cropPath is an inherited field. The crop output goes to a fresh file taken from
        // CacheFileManager.
        cropPath = CacheFileManager.getInstance().getEmptyPng();
        cropImage(picFile,new File(cropPath),1,1);
    }

    @Override
    protected void onPictureCropped(File cropFile) {
        // The toast appears right after the upload call, before any result arrives.
        presenter.uploadAvatar(cropFile);
        displayToast("正在上传");
    }


    @Override
    public void showUserInfo(UserExtendInfo userExtendInfo) {
        // Dismisses the dialog that showLoading opened on the host activity, if the host is a
        // LoadingActivity.
        if(getContext() instanceof LoadingActivity){
            ((LoadingActivity)getContext()).dismissLoadingDialog();
        }

        // A null info or an empty expected weight hides the whole extended section and the
        // re-evaluate entry, even for VIPs, and leaves the avatar unchanged.
        if(userExtendInfo == null || TextUtils.isEmpty(userExtendInfo.getExpectWeight())){
            extInfoLayout.setVisibility(View.GONE);
            checkAgainView.setVisibility(View.GONE);
            return;
        }
        extInfoLayout.setVisibility(View.VISIBLE);
        // Only "F" counts as female; any other value, including null, gets the male label and the
        // male placeholder.
        final boolean isFemale = "F".equals(userExtendInfo.getGender());

        genderView.setMsg(isFemale?"女":"男");
        // A null value shows an empty row; otherwise the unit is appended with no space, e.g.
        // "170" becomes "170cm".
        heightView.setMsg(userExtendInfo.getHeight() == null?"":userExtendInfo.getHeight().concat("cm"));
        // %<t reuses the birthday argument for month and day, e.g. 1995-07-04.
        birthdayView.setMsg(String.format(Locale.CHINA,"%tY-%<tm-%<td",userExtendInfo.getBirthday()));
        originView.setMsg(userExtendInfo.getCurrentWeight() == null?"":userExtendInfo.getCurrentWeight().concat("kg"));
        targetView.setMsg(userExtendInfo.getExpectWeight() == null?"":userExtendInfo.getExpectWeight().concat("kg"));

        // The gender chosen above selects the placeholder image passed to the loader.
        ImageUtil.getInstance().loadImage(userExtendInfo.getIcon(),
                isFemale?R.drawable.head_female_icon:R.drawable.head_male_icon,
                avatarView);
    }

    @Override
    public void showAvatar(String url) {
        if(getContext() instanceof LoadingActivity){
            ((LoadingActivity)getContext()).dismissLoadingDialog();
        }
        // Gender here is read from a UserSession built from the context, not from the info given
        // to showUserInfo; only "F" selects the female placeholder.
        final boolean isFemale = "F".equals((new UserSession(getContext()).getGender()));
        ImageUtil.getInstance().loadImage(url,
                isFemale?R.drawable.head_female_icon:R.drawable.head_male_icon,
                avatarView);
    }

    @Override
    public String getAnalyticsCode() {
        return "mine";
    }
}
