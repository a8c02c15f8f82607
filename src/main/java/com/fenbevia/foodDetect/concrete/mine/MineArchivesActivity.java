/*
 * Shows and edits the signed-in user's profile: avatar, name, phone and WeChat binding, plus body
 * data such as sex, height, birthday, weights and calorie budget. On every onResume it first fills
 * the fields from the locally stored AccountPrefs and refreshes the userInfo field. It then starts
 * a UserRequest, whose result in onValue overwrites the body fields. The activity is the listener
 * for every request it starts, so all network results arrive in onValue, keyed by request type. An
 * avatar change runs camera or gallery, then crop, then FileUploadRequest, then UserIconRequest,
 * and the file path is carried between these steps as a tag on the avatar view.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.concrete.base.request.UserIconRequest;
import com.fenbevia.foodDetect.concrete.base.request.UserRequest;
import com.fenbevia.foodDetect.concrete.base.request.WxBindRequest;
import com.fenbevia.foodDetect.concrete.base.bean.UserProfile;
import com.fenbevia.foodDetect.concrete.entrance.login.wechat.WxAuthRequest;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.net.FileUploadRequest;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.widget.CommonItemLayout;
import com.fenbevia.foodDetect.net.FilePathRequest;
import com.fenbevia.baseframe.application.BaseConstant;
import com.fenbevia.foodDetect.app.AppConstants;
import com.fenbevia.foodDetect.bean.BindStatus;

import java.io.File;
import java.util.Locale;

/**
 * 我的-档案
 */

@PageTitle(title = R.string.mine_tab_hint26)
public class MineArchivesActivity extends LoadingActivity implements View.OnClickListener, ValueListener<Object>, BaseUploadFragment.OnOptionSelectedListener {

    /**
     * Request code for EditNameActivity. onActivityResult matches it and reads the new name from
     * the "name" extra.
     */
    public static final int EDIT_NAME_REQUEST = 300;
    private ImageView avatarView;
    private TextView nameText;
    private TextView wxText;
    private TextView phoneText;
    private TextView sexText;
    private TextView heightText;
    private TextView birthdayText;
    private TextView initWeightText;
    private TextView aimsWeightText;
    private TextView thermalBudgetText;
    private TextView checkAgainText;
    /**
     * Account prefs for the current uid, rebuilt on each onResume by showProgressDialog. onClick
     * reads the register status from it, and the WeChat bind result writes to it, so it has to be
     * set before the first click can be handled.
     */
    private AccountPrefs userInfo;

    /**
     * Receives the auth code as a local broadcast whose action and extra are both
     * "custom_wx_code". A null or blank code only shows a toast. Any other code starts
     * WxBindRequest with this activity as every listener, and its result returns to onValue as
     * WxBindRequest.REQUEST_TYPE.
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("custom_wx_code");
            if (code == null || TextUtils.isEmpty(code.trim())) {
                showToast("非法的微信授权code");
            } else {
                new WxBindRequest(code, MineArchivesActivity.this, MineArchivesActivity.this, MineArchivesActivity.this).executeAsync();
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mine_archives_layout);

        // All five clickable rows share onClick, which branches on the view id. The sex, height
        // and other body rows get no listener here.
        findViewById(R.id.user_icon).setOnClickListener(this);
        findViewById(R.id.check_again).setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.user_icon);

        checkAgainText = (TextView) findViewById(R.id.check_again);

        // Each CommonItemLayout row exposes its right-hand TextView, and only that text view is
        // kept and updated later.
        nameText = ((CommonItemLayout) findViewById(R.id.name)).getTextRight();
        wxText = ((CommonItemLayout) findViewById(R.id.wx)).getTextRight();
        phoneText = ((CommonItemLayout) findViewById(R.id.phone)).getTextRight();
        sexText = ((CommonItemLayout) findViewById(R.id.sex)).getTextRight();
        heightText = ((CommonItemLayout) findViewById(R.id.height)).getTextRight();
        birthdayText = ((CommonItemLayout) findViewById(R.id.birthday)).getTextRight();
        initWeightText = ((CommonItemLayout) findViewById(R.id.init_weight)).getTextRight();
        aimsWeightText = ((CommonItemLayout) findViewById(R.id.aims_weight)).getTextRight();
        thermalBudgetText = ((CommonItemLayout) findViewById(R.id.thermal_budget)).getTextRight();
        // This container is hidden whenever the app config reports binding as disabled.
        findViewById(R.id.common_linear_layout_id).setVisibility(getApp().getAppConfig().isBindEnabled() ? View.VISIBLE : View.GONE);
        // Registered here and unregistered only in onDestroy, so the code broadcast is still
        // caught while the WeChat auth screen is in front of this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxCodeReceiver, new IntentFilter("custom_wx_code"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fills every field from local prefs first, so the page shows cached data right away.
        // Because this runs on each resume, edits made on other screens appear on return.
        showProgressDialog();
        // The fresh profile arrives in onValue under UserRequest.TYPE_USER and replaces the body
        // fields.
        new UserRequest(this).executeAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxCodeReceiver);
    }

    @Override
    public void onClick(View v) {
        // 绑定状态：1 已绑定手机，2 已绑定微信，3 均已绑定
        switch (v.getId()) {
            case R.id.check_again:
                trackEvent("goto_change_basic_Information");
                startActivity(new Intent(this, BasicInfoActivity.class));
                break;
            case R.id.name:
                Intent intent = new Intent(this, EditNameActivity.class);
                startActivityForResult(intent, EDIT_NAME_REQUEST);
                break;
            case R.id.phone:
                // Opens phone binding only while no phone is bound, that is, when the status is
                // neither 1 nor 3. Otherwise the click does nothing.
                if (userInfo.getRegisterStatus() != 1 && userInfo.getRegisterStatus() != 3) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;
            case R.id.user_icon:
                UploadAvatarFragment fragment = new UploadAvatarFragment();
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.wx:
                // Starts WeChat auth only while WeChat is unbound, that is, when the status is
                // neither 2 nor 3. The code comes back through wxCodeReceiver, not through
                // onActivityResult.
                if (userInfo.getRegisterStatus() != 2 && userInfo.getRegisterStatus() != 3) {
                    UMWXHandler wxHandler = (UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN);
                    // 微信授权
                    wxHandler.getWXApi().sendReq(new WxAuthRequest());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before any step runs, so an abandoned capture leaves the
        // previous path tag on the avatar view.
        if (resultCode != Activity.RESULT_OK) return;
        String path = "";
        switch (requestCode) {
            case BaseConstant.FROM_CAM:
                // takeAvatarPhoto stored the camera's target path in this tag before launching the
                // camera, because the camera returns no path.
                Object o = avatarView.getTag(R.id.avatar);
                if (o != null) {
                    path = o.toString();
                    File capturedFile = new File(path);
                    // A missing or zero-length file means nothing was captured, so no crop is
                    // started.
                    if (capturedFile.exists() && capturedFile.length() >= 1) {
                        // A nanoTime suffix gives every attempt a fresh crop file. The new path
                        // replaces the tag so the crop result step can find it.
                        String cropPath = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                        avatarView.setTag(R.id.avatar, cropPath);
                        AppUtils.cropImage(this, capturedFile, new File(cropPath), AppConstants.REQUEST_CODE_CROP);
                    }
                }
                break;
            case BaseConstant.FROM_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The gallery returns a content Uri. It is turned into a file path so the
                        // picked image reaches the cropper the same way a camera photo does.
                        path = AppUtils.getPathFromUri(this, uri);
                        File pickedFile = new File(path);
                        if (pickedFile.exists() && pickedFile.length() >= 1) {
                            String cropPath = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                            avatarView.setTag(R.id.avatar, cropPath);
                            AppUtils.cropImage(this, pickedFile, new File(cropPath), AppConstants.REQUEST_CODE_CROP);
                        }
                    }
                }
                break;

            case AppConstants.REQUEST_CODE_CROP:
                // Reads back the crop output path stored earlier. With no tag the path is an empty
                // string.
                path = avatarView.getTag(R.id.avatar) == null ? "" : avatarView.getTag(R.id.avatar).toString();
                new FileUploadRequest(path, this, this, this).executeAsync();
                break;
            case EDIT_NAME_REQUEST:
                // Only a non-empty name replaces the shown text and is tracked as a successful
                // change.
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    nameText.setText(name);
                    trackEvent("change_name_success");
                }
                break;
        }
    }

    @Override
    public void onOptionSelected(int index) {
        // Both capture methods declare ErrorCodeException. Its message is shown as a toast rather
        // than being thrown on.
        try {
            switch (index) {
                // Only btn_id_0 (camera) and btn_id_2 (gallery) act. Any other option id is
                // ignored.
                case R.id.btn_id_0:
                    takeAvatarPhoto();
                    break;
                case R.id.btn_id_2:
                    pickAvatarFromGallery();
                    break;
                default:
                    break;
            }
        } catch (ErrorCodeException e) {
            showToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onValue(Object outData, int method, ObservableResult result) {
        switch (method) {
            case FilePathRequest.TYPE_FILE:
                // The upload has finished: the returned URL is shown at once, then saved to the
                // profile through UserIconRequest, whose success shows a toast under TYPE_ICON.
                FileTask task = (FileTask) outData;
                if (task != null) {
                    // Fresh prefs are read here only for the gender that picks the placeholder.
                    // "F" gives the female icon and any other value gives the male one.
                    AccountPrefs accountPrefs = new AccountPrefs(getApp(), getApp().getUid());

                    ImageLoaderManager.getInstance().loadWithPlaceholder(task.getUrl(), accountPrefs.getGender().equals("F") ?
                            R.drawable.head_female_icon : R.drawable.head_male_icon, avatarView);
                    new UserIconRequest(task.getUrl(), this, this, this).executeAsync();
                }
                break;

            case UserRequest.TYPE_USER:
                UserProfile userProfile = (UserProfile) outData;
                if (userProfile != null) {
                    // The profile counts as filled in only when expectWeight is non-null,
                    // non-empty and not the literal text "null". Otherwise every body field shows
                    // mine_tab_hint35 and the button label becomes common_setting.
                    if (userProfile.getExpectWeight() != null && !TextUtils.isEmpty(userProfile.getExpectWeight())
                            && !"null".equals(userProfile.getExpectWeight())) {
                        sexText.setText(getApp().getString(userProfile.getGender().equals("F") ? R.string.common_female : R.string.common_male));
                        heightText.setText(userProfile.getHeight() == null ? "" : userProfile.getHeight().concat(getApp().getString(R.string.common_unit_cm)));
                        // %tY-%<tm-%<td formats one date argument as year-month-day, with "<"
                        // reusing that same argument. For example, 5 March 1990 prints as
                        // 1990-03-05.
                        birthdayText.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td", userProfile.getBirthday()));
                        initWeightText.setText(userProfile.getCurrentWeight() == null ? "" : userProfile.getCurrentWeight().concat(getApp().getString(R.string.common_unit_kg)));
                        aimsWeightText.setText(userProfile.getExpectWeight() == null ? "" : userProfile.getExpectWeight().concat(getApp().getString(R.string.common_unit_kg)));
                        thermalBudgetText.setText(String.valueOf(userProfile.getCaloriesAdvice()).concat(getApp().getString(R.string.common_unit_calories)));
                        checkAgainText.setText(getResources().getString(R.string.mine_tab_hint14));
                        ImageLoaderManager.getInstance().loadWithPlaceholder(userProfile.getIcon(), userProfile.getGender().equals("F") ?
                                R.drawable.head_female_icon : R.drawable.head_male_icon, avatarView);
                    } else {
                        sexText.setText(getResources().getString(R.string.mine_tab_hint35));
                        birthdayText.setText(getResources().getString(R.string.mine_tab_hint35));
                        heightText.setText(getResources().getString(R.string.mine_tab_hint35));
                        initWeightText.setText(getResources().getString(R.string.mine_tab_hint35));
                        aimsWeightText.setText(getResources().getString(R.string.mine_tab_hint35));
                        thermalBudgetText.setText(getResources().getString(R.string.mine_tab_hint35));
                        checkAgainText.setText(getResources().getString(R.string.common_setting));
                    }
                }
                break;
            case UserIconRequest.TYPE_ICON:
                showToast("头像更新成功");
                break;

            case WxBindRequest.REQUEST_TYPE:
                trackEvent("bind_wechat_success");
                showToast("绑定成功");
                // Saves the new bind state in prefs, where onClick reads it before starting any
                // phone or WeChat binding.
                userInfo.setRegisterStatus(BindStatus.STATE_BOTH_BOND);
                wxText.setText(userInfo.getWxNickName() == null ? "" : userInfo.getWxNickName());
                break;

        }
    }

    /**
     * Rebuilds userInfo for the current uid and fills every view from it. The userInfo object
     * built here is the one onClick and the WeChat bind result use afterwards.
     */
    private void showProgressDialog() {
        userInfo = new AccountPrefs(getApp(), getApp().getUid());
        nameText.setText(userInfo.getName() == null ? "" : userInfo.getName());
        sexText.setText(getApp().getString(userInfo.getGender().equals("F") ? R.string.common_female : R.string.common_male));
        heightText.setText(userInfo.getHeight() == null ? "" : userInfo.getHeight().concat(getApp().getString(R.string.common_unit_cm)));
        birthdayText.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td", userInfo.getBirthday()));
        initWeightText.setText(userInfo.getCurrentWeight() == null ? "" : userInfo.getCurrentWeight().concat(getApp().getString(R.string.common_unit_kg)));
        aimsWeightText.setText(userInfo.getExpectWeight() == null ? "" : userInfo.getExpectWeight().concat(getApp().getString(R.string.common_unit_kg)));
        thermalBudgetText.setText(String.valueOf(userInfo.getCaloriesAdvice()).concat(getApp().getString(R.string.common_unit_calories)));
        phoneText.setText(userInfo.getPhone() == null ? "" : userInfo.getPhone());
        wxText.setText(userInfo.getWxNickName() == null ? "" : userInfo.getWxNickName());
        ImageLoaderManager.getInstance().loadWithPlaceholder(userInfo.getAvatar(), userInfo.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, avatarView);
        // With only a phone bound, the WeChat row shows mine_tab_hint36 instead of a nickname.
        // With only WeChat bound, the phone row shows it. Any other state keeps the values set
        // above.
        switch (userInfo.getRegisterStatus()) {
            case BindStatus.STATE_PHONE_BOND:
                wxText.setText(R.string.mine_tab_hint36);
                break;
            case BindStatus.STATE_WX_BOND:
                phoneText.setText(R.string.mine_tab_hint36);
                break;
        }
    }

    @PermissionRequest(requestCode = BaseConstant.FROM_CAM)
    public void takeAvatarPhoto() throws ErrorCodeException {
        // Asks for camera and storage permission under FROM_CAM, the same code named in the
        // annotation, before any path is prepared.
        requestPermissionsFor(BaseConstant.FROM_CAM, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The photo is saved in the image cache dir as the nanoTime plus ".jpg". The path is kept
        // as a tag because the camera only writes the file, and onActivityResult reads it back
        // from the tag.
        String pPath = AppUtils.getImageCacheDir().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        // set tag
        avatarView.setTag(R.id.avatar, pPath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(pPath)));
        startActivityForResult(intent, BaseConstant.FROM_CAM);
    }

    @PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
    public void pickAvatarFromGallery() throws ErrorCodeException {
        // Only storage permission is requested here. The picked image returns as a Uri in
        // onActivityResult under FROM_ALBUM.
        requestPermissionsFor(BaseConstant.FROM_ALBUM, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, BaseConstant.FROM_ALBUM);
    }
}
