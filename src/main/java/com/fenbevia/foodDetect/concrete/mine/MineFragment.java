/*
 * Drives the "mine" tab: it shows the user's name, avatar and statistics, routes taps to other
 * screens, and runs an avatar change from camera or gallery through cropping to upload. onResume
 * refreshes local user data and starts a statistics request, and the reply comes back through
 * onTaskComplete under action 14. The avatar flow is a chain of steps: a permission-checked
 * capture or pick, then onActivityResult with code 100 or 101, then a crop with code 1010, then an
 * upload (action 7), then an avatar update (action 16). Each step passes its file path to the next
 * through the avatarView tag R.id.avatar. A local broadcast receiver and the unread-message count
 * together control the red-dot badge.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageName;
import com.fenbevia.foodDetect.annotation.PermissionGranted;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.exception.PermissionException;
import com.fenbevia.foodDetect.concrete.base.request.UserStatisticsRequest;
import com.fenbevia.foodDetect.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.foodDetect.concrete.mine.nonvip.ActivateActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.MessageActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.RecordDetailActivity;
import com.fenbevia.foodDetect.db.ProductMessageDBMgr;
import com.fenbevia.foodDetect.net.Response;
import com.fenbevia.foodDetect.net.OnTaskCompleteListener;
import com.fenbevia.foodDetect.net.UploadFileRequest;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.LoadingFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderHelper;
import com.fenbevia.foodDetect.util.UrlUtil;
import com.fenbevia.foodDetect.widget.BadgeView;

import java.io.File;
import java.util.Locale;

@PageName(name = "mine")
public class MineFragment extends LoadingFragment implements View.OnClickListener, OnTaskCompleteListener<Object>, BaseUploadFragment.OnUploadOptionListener {

    private ImageView avatarView;
    private TextView recordCountView;
    private TextView recordDayView;
    private TextView integralView;
    private TextView nameView;
    private View rootView;
    private BadgeView badgeView;
    /**
     * Listens for the local "weeklySummary" broadcast and turns on the red dot; the guard drops
     * broadcasts that arrive while the fragment has no activity or is not added.
     */
    BroadcastReceiver summaryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == getActivity() || !isAdded()) return;
            // 显示小红点
            badgeView.show();
        }
    };

    /**
     * Registers the receiver on attach, and onDetach unregisters it, so the dot can be raised even
     * while the view is not on screen.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                summaryReceiver,
                new IntentFilter("weeklySummary"));
    }

    /**
     * Inflates the tab, hides the back button and divider of the shared header, and wires every
     * clickable row to onClick.
     */
    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_tab_layout, container, false);
        rootView.findViewById(R.id.appbar).setBackgroundResource(R.color.black_color1);
        rootView.findViewById(R.id.common_back).setVisibility(View.GONE);
        rootView.findViewById(R.id.common_line_id).setVisibility(View.GONE);

        rootView.findViewById(R.id.activation).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.common_header_title)).setText(R.string.me);
        ((TextView) rootView.findViewById(R.id.common_header_title)).setTextColor(Color.WHITE);
        avatarView = (ImageView) rootView.findViewById(R.id.user_icon);
        nameView = (TextView) rootView.findViewById(R.id.name);
        recordCountView = (TextView) rootView.findViewById(R.id.record_count);
        recordDayView = (TextView) rootView.findViewById(R.id.record_day);
        integralView = (TextView) rootView.findViewById(R.id.record_integral);
        // The badge is anchored to the header's relative layout and drawn as a red drawable on a
        // transparent background, at badge position 2.
        badgeView = new BadgeView(getContext(), rootView.findViewById(R.id.common_relative_id));
        badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_button2, 0);
        badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        badgeView.setBadgePosition(2);
        avatarView.setOnClickListener(this);
        rootView.findViewById(R.id.activation).setOnClickListener(this);
        rootView.findViewById(R.id.mine_archives).setOnClickListener(this);
        rootView.findViewById(R.id.common_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.common_setting).setOnClickListener(this);
        rootView.findViewById(R.id.record_details).setOnClickListener(this);
        rootView.findViewById(R.id.nutrition_analysis).setOnClickListener(this);
        rootView.findViewById(R.id.common_layout_id0).setOnClickListener(this);
        rootView.findViewById(R.id.nutrition_sum).setOnClickListener(this);
        rootView.findViewById(R.id.healthy_push).setOnClickListener(this);
        // VIP-only rows and the activation entry are toggled only here, from the VIP state at
        // inflation time, so a change in VIP status appears only after the view is created again.
        rootView.findViewById(R.id.common_linear_layout_id).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.vip_icon).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.activation).setVisibility(getApp().getUserState().isVip() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.record_details).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.nutrition_analysis).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.nutrition_sum).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.healthy_push).setVisibility(getApp().getUserState().isVip() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    /**
     * Runs on every return to the tab, so the name, avatar and badge come from the local database
     * and the statistics are fetched again each time.
     */
    @Override public void onResume() {
        super.onResume();
        refreshUserInfo();
        new UserStatisticsRequest(this).start();
    }

    /**
     * Paired with the registration in onAttach; without it the receiver would stay registered with
     * the LocalBroadcastManager after detach.
     */
    @Override public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(summaryReceiver);
    }

    @Override public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.user_icon:
                // The dialog is attached to the child fragment manager, so it lives inside this
                // fragment.
                final UploadAvatarFragment fragment = new UploadAvatarFragment();
                fragment.show(getChildFragmentManager(), null);
                break;
            case R.id.activation: // 激活码
                onEvent("goto_set_vip");
                startActivity(new Intent(getContext(), ActivateActivity.class));
                break;
            case R.id.nutrition_analysis:
                startActivity(SummaryRecordActivity.newIntent(v.getContext(), 0));
                // Opening the analysis screen with mode 0 clears the red dot that the weekly
                // summary broadcast raised.
                badgeView.hide();
                break;
            case R.id.nutrition_sum:
                startActivity(SummaryRecordActivity.newIntent(v.getContext(), 1));
                break;
            case R.id.healthy_push:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.record_details:
                onEvent("goto_shoot_food_record");
                startActivity(new Intent(getContext(), RecordDetailActivity.class));
                break;
            case R.id.mine_archives: // 我的档案
                startActivity(new Intent(getContext(), MineArchivesActivity.class));
                break;
            case R.id.common_feedback: // 意见反馈
                startActivity(BaseWebActivity.newIntent(v.getContext(), UrlUtil.getWebUrl("/feedback/feedback.html")));
                break;
            case R.id.common_setting: // 设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.common_layout_id0: // 积分详情
                // The score defaults to 0 until a statistics reply has stored an Integer tag on
                // integralView.
                int count = 0;
                if (integralView.getTag(R.id.common_data)instanceof Integer) {
                    count = (int) integralView.getTag(R.id.common_data);
                }
                // For example, a stored score of 120 opens the web path
                // "/my-score/my-score.html?score=120"; the fixed locale keeps the formatted digits
                // the same whatever the device's language.
                startActivity(BaseWebActivity.newIntent(v.getContext(), UrlUtil.getWebUrl(String.format(Locale.CHINA, "/my-score/my-score.html?score=%d", count))));
                break;
        }
    }

    /**
     * Request codes 100 (camera) and 101 (gallery) lead to a crop with code 1010, and 1010 starts
     * the upload; any result other than RESULT_OK ends the chain.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 100:
                // The capture path was stored as a tag by captureAvatarPhoto before the camera was
                // launched, because the camera result has no data.
                final Object object = avatarView.getTag(R.id.avatar);
                if(object == null) break;
                final File captureFile = new File(object.toString());
                // A missing or zero-length file means the camera wrote nothing, so the flow stops
                // here.
                if(!captureFile.exists() || captureFile.length() < 1) break;
                // The nanoTime suffix gives each crop output a fresh file name in the image
                // directory.
                final String outputAvatar = com.fenbevia.foodDetect.util.PhotoUtil.getImageDir().concat("avatar"+ System.nanoTime());
                // The tag is replaced with the crop output path before cropping, so step 1010
                // uploads the cropped file and not the raw photo.
                avatarView.setTag(R.id.avatar, outputAvatar);
                com.fenbevia.foodDetect.util.PhotoUtil.cropImage(getActivity(), captureFile, new File(outputAvatar), 1010);
                break;
            case 101:
                if (data == null) break;
                final Uri uri = data.getData();
                if (uri != null) {
                    // The picked content Uri is turned into a file path so that the picked image
                    // can be checked and cropped like a camera capture.
                    final String path = com.fenbevia.foodDetect.util.PhotoUtil.getPath(getContext(), uri);
                    final File pickFile = new File(path);
                    if(!pickFile.exists() || pickFile.length() < 1) break;
                    final String pickedAvatar = com.fenbevia.foodDetect.util.PhotoUtil.getImageDir().concat("avatar"+ System.nanoTime());
                    avatarView.setTag(R.id.avatar, pickedAvatar);
                    com.fenbevia.foodDetect.util.PhotoUtil.cropImage(getActivity(), pickFile, new File(pickedAvatar), 1010);
                }
                break;
            case 1010:
                // An absent tag becomes an empty path, which is still handed to the upload
                // request.
                final String newAvatar = avatarView.getTag(R.id.avatar) == null ? "" : avatarView.getTag(R.id.avatar).toString();
                new UploadFileRequest(newAvatar, getLoadingListener(), this, getFailListener()).start();
                break;
        }
    }

    /**
     * Handles denied permissions for the two dialog buttons by calling the capture or pick method
     * again; these check permissions again and throw PermissionException, whose message is shown
     * as a toast.
     */
    @Override public void onPermissionDenied(int requestCode) {
        try {
            switch (requestCode) {
                case R.id.btn_id_0: // 从相机拍摄
                    captureAvatarPhoto();
                    break;
                case R.id.btn_id_2: // 从本地选取
                    pickAvatarFromGallery();
                    break;
            }
        } catch (PermissionException err) {
            showToast(err.getLocalizedMessage());
            err.printStackTrace();
        }
    }

    @Override public void onTaskComplete(final Object result, final int action, final Response response) {
        // Replies that arrive after the fragment has left its activity are dropped before any view
        // is touched.
        if (null == getActivity() || !isAdded()) return;
        switch (action) {
            // Action 7 is the upload reply: the avatar view shows the uploaded URL at once, with a
            // placeholder chosen by gender ("F" gives the female icon, anything else the male
            // icon), and the URL is then sent to the profile through an UpdateAvatarRequest.
            case 7:
                final FileTask fileTask = (FileTask) result;
                if (null == fileTask) return;
                ImageLoaderHelper.getInstance().display(fileTask.getUrl(),
                        new com.fenbevia.foodDetect.db.UserInfoDBMgr(getApp(), getApp().getUid()).getGender()
                                .equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon
                        , avatarView);
                final com.fenbevia.foodDetect.concrete.base.request.UpdateAvatarRequest userTask = new com.fenbevia.foodDetect.concrete.base.request.UpdateAvatarRequest(fileTask.getUrl(), getLoadingListener(), getFailListener(), this);
                userTask.start();
                break;
            // Action 14 is the statistics reply; a null result leaves the previous values on
            // screen.
            case 14:
                com.fenbevia.foodDetect.concrete.base.bean.UserStatistics statistics = (com.fenbevia.foodDetect.concrete.base.bean.UserStatistics) result;
                if(null == statistics) return;
                recordDayView.setText(String.valueOf(statistics.getRecordDays()));
                recordCountView.setText(String.valueOf(statistics.getRecordCount()));
                integralView.setText(String.valueOf(statistics.getIntegral()));
                // The integral is also kept as a tag so that the score-details tap can put it in
                // the web URL.
                integralView.setTag(R.id.common_data, statistics.getIntegral());
                break;
            // Action 16 is the reply to UpdateAvatarRequest and only confirms success with a
            // toast.
            case 16: // 头像更新成功
                showToast("头像更新成功");
                break;
        }
    }

    /**
     * Reads the name, avatar and gender of the current uid from the local user database; the dot
     * shows when there is at least one unread product message, for example 3 unread, and hides at
     * 0.
     */
    private void refreshUserInfo() {
        com.fenbevia.foodDetect.db.UserInfoDBMgr userInfo = new com.fenbevia.foodDetect.db.UserInfoDBMgr(getApp(), getApp().getUid());
        nameView.setText(userInfo.getName());
        ImageLoaderHelper.getInstance().display(
                userInfo.getAvatar(),
                userInfo.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon,
                avatarView);
        // 小红点
        if (new ProductMessageDBMgr(getContext(), getApp().getUid()).getUnreadCount() > 0)
            badgeView.show();
        else
            badgeView.hide();
    }

    // 相机拍摄
    @PermissionGranted(requestCode = 100)
    public void captureAvatarPhoto() throws PermissionException {
        // checkPermissions is called before the rest of the method runs; it throws
        // PermissionException, which is declared here and caught in onPermissionDenied.
        checkPermissions(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A nanoTime-based ".jpg" name in the image directory gives each capture its own target
        // file.
        final String capturePath = com.fenbevia.foodDetect.util.PhotoUtil.getImageDir().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        avatarView.setTag(R.id.avatar, capturePath);
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this output Uri, which is why the result is
        // later read from the file and not from the returned Intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, com.fenbevia.foodDetect.util.PhotoUtil.getOutputUri(captureIntent, new File(capturePath)));
        startActivityForResult(captureIntent, 100);
    }

    // 相册选取
    @PermissionGranted(requestCode = 101)
    public void pickAvatarFromGallery() throws PermissionException {
        // The gallery pick needs only storage permission; the chosen image comes back as a Uri in
        // onActivityResult with code 101.
        checkPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 101);
    }
}
