/*
 * Shows the user's "mine" tab: profile figures, avatar, a weekly-summary badge and entry points to
 * other pages. On each resume it fills name and avatar from AccountPrefs and starts a UserRequest.
 * The reply arrives in onValue, which stores score and expected weight as view tags that onClick
 * reads later. Changing the avatar is a chain: dialog option, camera or album, crop, upload, then
 * a server sync, all routed through onOptionSelected, onActivityResult and onValue. The working
 * file path travels between these steps in the avatar view's R.id.avatar tag.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.concrete.base.bean.UserProfile;
import com.fenbevia.foodDetect.concrete.base.request.UserIconRequest;
import com.fenbevia.foodDetect.concrete.base.request.UserRequest;
import com.fenbevia.foodDetect.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.foodDetect.concrete.mine.MineArchivesActivity;
import com.fenbevia.foodDetect.concrete.mine.SettingActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.LoadingFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.net.FileUploadRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.UrlUtil;
import com.fenbevia.foodDetect.widget.BadgeView;
import com.fenbevia.foodDetect.net.FilePathRequest;
import com.fenbevia.baseframe.application.BaseConstant;
import com.fenbevia.foodDetect.app.AppConstants;

import java.io.File;
import java.util.Locale;

@PageTrack(value = "mine")
public class MineFragment extends LoadingFragment implements View.OnClickListener, ValueListener<Object>, BaseUploadFragment.OnOptionSelectedListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView recordDayView;
    private TextView recordCountView;
    private TextView integralView;
    /**
     * Red-dot marker shown while weekly summaries are unread. It is driven both by the broadcast
     * receiver and by the stored count in refreshUserInfo.
     */
    private BadgeView badgeView;

    /**
     * Shows the badge on every local "weeklySummary" broadcast. The guard drops broadcasts that
     * arrive while the fragment is not attached to an activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            badgeView.show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered when the fragment attaches and unregistered in onDetach, so broadcasts are
        // received for as long as it stays attached.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("weeklySummary"));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_mine_tab_layout, container, false);
        view.findViewById(R.id.appbar).setBackgroundResource(R.color.black_color1);
        view.findViewById(R.id.common_back).setVisibility(View.GONE);
        view.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.common_header_title)).setText(R.string.me);
        ((TextView) view.findViewById(R.id.common_header_title)).setTextColor(Color.WHITE);
        avatarView = (ImageView) view.findViewById(R.id.user_icon);
        nameView = (TextView) view.findViewById(R.id.name);
        recordCountView = (TextView) view.findViewById(R.id.record_count);
        recordDayView = (TextView) view.findViewById(R.id.record_day);
        integralView = (TextView) view.findViewById(R.id.record_integral);

        // Anchors the badge to the common_relative_id view. It shows the red_button2 drawable on a
        // transparent background instead of a coloured count bubble.
        badgeView = new BadgeView(getContext(), view.findViewById(R.id.common_relative_id));
        badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_button2, 0);
        badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        badgeView.setBadgePosition(2);

        // Every clickable entry is routed to the single onClick switch below.
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.mine_archives).setOnClickListener(this);
        view.findViewById(R.id.common_feedback).setOnClickListener(this);
        view.findViewById(R.id.common_setting).setOnClickListener(this);
        view.findViewById(R.id.record_details).setOnClickListener(this);
        view.findViewById(R.id.nutrition_analysis).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id0).setOnClickListener(this);
        view.findViewById(R.id.nutrition_sum).setOnClickListener(this);
        view.findViewById(R.id.healthy_push).setOnClickListener(this);
        view.findViewById(R.id.healthy_knowledge).setOnClickListener(this);
        view.findViewById(R.id.interact_activity).setOnClickListener(this);
        view.findViewById(R.id.message_notify).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local prefs give an immediate name, avatar and badge state. The network profile then
        // arrives as UserRequest.TYPE_USER in onValue. Both run on every resume, so changes made
        // on other pages show up when the user returns.
        refreshUserInfo();
        new UserRequest(this).executeAsync();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_notify://通知
                // Web entries go through UrlUtil.resolveUrlOrFile and open in BaseWebActivity.
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/notify/notify.html")));
                break;
            case R.id.interact_activity://活动会场
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/interactive-activity/interactive-activity.html")));
                break;
            case R.id.healthy_knowledge://健康知识
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/healthy-knowledge/healthy-knowledge.html")));
                break;
            case R.id.healthy_push://每周推送
                startActivity(new Intent(getContext(), MessageActivity.class));
                // The badge is hidden right away. MessageActivity resets the stored count, so
                // refreshUserInfo keeps it hidden on later resumes.
                badgeView.hide();
                break;
            case R.id.nutrition_sum://营养总结
                // The expected weight comes from the tag that onValue sets on TYPE_USER. Until
                // that reply arrives, or when the tag is not a String, the value is "". An empty
                // value or the literal text "null" counts as missing and shows
                // NoEvaluationFragment instead of the summary.
                final String weight = avatarView.getTag(R.id.common_weight) instanceof String ? (String) avatarView.getTag(R.id.common_weight) : "";
                if (TextUtils.isEmpty(weight) || "null".equals(weight)) {
                    new NoEvaluationFragment().show(getFragmentManager(), null);
                } else {
                    // This entry and the analysis entry below run the same check and differ only
                    // in the int passed to SummaryRecordActivity.newIntent (1 here, 0 there).
                    startActivity(SummaryRecordActivity.newIntent(v.getContext(), 1));
                }
                break;
            case R.id.nutrition_analysis://营养分析
                final String weight2 = avatarView.getTag(R.id.common_weight) instanceof String ? (String) avatarView.getTag(R.id.common_weight) : "";
                if (TextUtils.isEmpty(weight2) || "null".equals(weight2)) {
                    new NoEvaluationFragment().show(getFragmentManager(), null);
                } else {
                    startActivity(SummaryRecordActivity.newIntent(v.getContext(), 0));
                }
                break;
            case R.id.record_details://饮食计算记录详情
                // The exit is tracked before the record list is opened.
                trackExit("goto_shoot_food_record");
                startActivity(new Intent(getContext(), RecordDetailActivity.class));
                break;
            case R.id.user_icon://头像
                // The avatar dialog reports the chosen option back through onOptionSelected.
                new UploadAvatarFragment().show(getChildFragmentManager(), null);
                break;
            case R.id.common_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.common_feedback://意见反馈
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/feedback/feedback.html")));
                break;
            case R.id.common_layout_id0://积分
                // The score comes from the tag stored in onValue and falls back to 0 before the
                // profile loads. For example, a score of 350 opens
                // "/my-score/my-score.html?score=350".
                int score = integralView.getTag(R.id.common_data) instanceof Integer ? (Integer) integralView.getTag(R.id.common_data) : 0;
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile(String.format(Locale.CHINA, "/my-score/my-score.html?score=%d", score))));
                break;
            case R.id.mine_archives://个人档案
                startActivity(new Intent(getContext(), MineArchivesActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar tag keeps its previous path.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case BaseConstant.FROM_CAM:
                // The tag holds the capture path that getFromExtra set. A camera result is
                // processed only if that file exists and is non-empty. A fresh "avatar"+nanoTime
                // path in the cache dir then replaces the tag, so the crop output is what the
                // REQUEST_CODE_CROP step uploads.
                Object object = avatarView.getTag(R.id.avatar);
                if (object != null) {
                    File file = new File(object.toString());
                    if (file.exists() && file.length() >= 1) {
                        String path = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                        avatarView.setTag(R.id.avatar, path);
                        AppUtils.cropImage(getActivity(), file, new File(path), AppConstants.REQUEST_CODE_CROP);
                    }
                }
                break;
            case BaseConstant.FROM_ALBUM:
                if (data != null) {
                    // An album result carries a content Uri, which is turned into a file path. The
                    // same non-empty check and crop-to-new-path steps as the camera case follow.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = AppUtils.getPathFromUri(getContext(), uri);
                        File file = new File(path);
                        if (file.exists() && file.length() >= 1) {
                            path = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                            avatarView.setTag(R.id.avatar, path);
                            AppUtils.cropImage(getActivity(), file, new File(path), AppConstants.REQUEST_CODE_CROP);
                        }
                    }
                }
                break;
            case AppConstants.REQUEST_CODE_CROP:
                // Uploads whatever path the tag holds, or "" if none was set. A successful upload
                // returns as FilePathRequest.TYPE_FILE in onValue.
                String path = avatarView.getTag(R.id.avatar) == null ? "" : avatarView.getTag(R.id.avatar).toString();
                new FileUploadRequest(path, getEmptyHandler(), this, getErrorHandler()).executeAsync();
                break;
        }
    }

    @Override
    public void onOptionSelected(int flag) {
        // btn_id_0 starts the camera capture and btn_id_2 the album pick. An ErrorCodeException
        // from either is shown to the user as a toast.
        switch (flag) {
            case R.id.btn_id_0:
                try {
                    getFromExtra();
                } catch (ErrorCodeException e) {
                    showToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case R.id.btn_id_2:
                try {
                    pickPhoto();
                } catch (ErrorCodeException e) {
                    showToast(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onValue(Object value, int flag, ObservableResult reason) {
        // Results arriving after the fragment has left its activity are dropped before any view is
        // touched.
        if (getActivity() == null || !isAdded()) return;
        switch (flag) {
            // The final step of the avatar chain: the server accepted the new icon URL sent below.
            case UserIconRequest.TYPE_ICON:
                showToast("头像更新成功");
                break;
            case FilePathRequest.TYPE_FILE:
                // The uploaded file's URL is shown at once, with a gender-based placeholder.
                // UserIconRequest then stores it on the server, and that reply comes back as
                // TYPE_ICON.
                FileTask file = (FileTask) value;
                if (file != null) {
                    ImageLoaderManager.getInstance().loadWithPlaceholder(file.getUrl(), new AccountPrefs(getAppManager(), getAppManager().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, avatarView);
                    new UserIconRequest(file.getUrl(), getEmptyHandler(), getErrorHandler(), this).executeAsync();//同步服务器头像
                }
                break;
            case UserRequest.TYPE_USER:
                UserProfile userProfile = (UserProfile) value;
                if (userProfile != null) {
                    recordDayView.setText(String.valueOf(userProfile.getCalRecordDays()));
                    recordCountView.setText(String.valueOf(userProfile.getCalRecordCount()));
                    integralView.setText(String.valueOf(userProfile.getScore()));
                    // These two tags are the only source for the score and expected-weight checks
                    // in onClick.
                    integralView.setTag(R.id.common_data, userProfile.getScore());//保存积分数量
                    avatarView.setTag(R.id.common_weight, userProfile.getExpectWeight());
                }
                break;
        }
    }

    private void refreshUserInfo() {
        // Prefs are keyed by the current uid, so they always show the signed-in account.
        AccountPrefs accountPrefs = new AccountPrefs(getAppManager(), getAppManager().getUid());
        nameView.setText(accountPrefs.getName());
        //设置头像
        ImageLoaderManager.getInstance().loadWithPlaceholder(accountPrefs.getAvatar(), accountPrefs.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, avatarView);

        // The badge follows the stored unread count: shown when it is above zero and hidden at
        // zero, which MessageActivity sets on open.
        if (new WeeklySummaryPrefs(getContext(), getAppManager().getUid()).getCount() > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }


    @PermissionRequest(requestCode = BaseConstant.FROM_CAM)
    public void getFromExtra() throws ErrorCodeException {
        requestPermissionsFor(BaseConstant.FROM_CAM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT writes to the given file and returns no path. The
        // target is therefore kept in the avatar tag so the FROM_CAM result can find it.
        String path = AppUtils.getImageCacheDir().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        avatarView.setTag(R.id.avatar, path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is handed to the camera as a Uri built by AppUtils.getFileUri for this
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(path)));
        startActivityForResult(intent, BaseConstant.FROM_CAM);
    }

    @PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
    public void pickPhoto() throws ErrorCodeException {
        requestPermissionsFor(BaseConstant.FROM_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picks from external-storage images. The chosen image's Uri is read in the FROM_ALBUM
        // branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, BaseConstant.FROM_ALBUM);
    }
}
