/*
 * Profile tab for non-VIP users. It shows the stored name and avatar, links to activation,
 * archives, feedback and settings, and runs the avatar change flow. Tapping the avatar shows
 * UploadAvatarFragment, and its choice reaches onOptionSelected, which starts the camera or the
 * gallery. onActivityResult sends the picked image to the system crop and, on the crop result,
 * uploads the cropped file. onValue then shows the uploaded URL and posts it with UserIconRequest.
 * The avatar ImageView's R.id.avatar tag carries the current file path between these steps, so
 * each stage reads the path the previous one stored.
 */
package com.fenbevia.foodDetect.concrete.mine.nonvip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.concrete.base.request.UserIconRequest;
import com.fenbevia.foodDetect.concrete.mine.MineArchivesActivity;
import com.fenbevia.foodDetect.concrete.mine.SettingActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.net.FileUploadRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.LoadingFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.UrlUtil;
import com.fenbevia.foodDetect.net.FilePathRequest;
import com.fenbevia.baseframe.application.BaseConstant;
import com.fenbevia.foodDetect.app.AppConstants;

import java.io.File;
import java.util.Locale;

public class MineFragment extends LoadingFragment implements View.OnClickListener, ValueListener<Object>, BaseUploadFragment.OnOptionSelectedListener {
    /**
     * 显示用户头像的ImageView
     */
    private ImageView userIconView;

    /**
     * 显示用户名的TextView
     */
    private TextView nameView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View nonVipMainView = inflater.inflate(R.layout.non_vip_mine_tab_layout, container, false);
        final View mBarView = nonVipMainView.findViewById(R.id.appbar);
        // The shared header is restyled for this tab: dark background, hidden back arrow and
        // divider, and white title text.
        mBarView.setBackgroundResource(R.color.black_color1);
        nonVipMainView.findViewById(R.id.common_back).setVisibility(View.GONE);
        nonVipMainView.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        nonVipMainView.findViewById(R.id.activation).setOnClickListener(this);
        ((TextView) nonVipMainView.findViewById(R.id.common_header_title)).setText(R.string.me);
        ((TextView) nonVipMainView.findViewById(R.id.common_header_title)).setTextColor(Color.WHITE);

        // init some views
        userIconView = (ImageView) nonVipMainView.findViewById(R.id.user_icon);
        nameView = (TextView) nonVipMainView.findViewById(R.id.name);
        userIconView.setOnClickListener(this);
        nonVipMainView.findViewById(R.id.activation).setOnClickListener(this);
        nonVipMainView.findViewById(R.id.mine_archives).setOnClickListener(this);
        nonVipMainView.findViewById(R.id.common_feedback).setOnClickListener(this);
        nonVipMainView.findViewById(R.id.common_setting).setOnClickListener(this);
        return nonVipMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any request code is ignored, leaving the current
        // avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File imageFile;
        switch (requestCode) {
            case BaseConstant.FROM_CAM:
                // The tag holds the output path set in getFromExtra. Without it there is no file
                // for the camera result to read.
                if (userIconView.getTag(R.id.avatar) == null) {
                    return;
                }
                imageFile = new File(userIconView.getTag(R.id.avatar).toString());
                // A missing or zero-length file means the camera wrote nothing, so the flow stops
                // before cropping.
                if (!imageFile.exists() || imageFile.length() < 1) {
                    return;
                }
                /* 创建新的文件存放 */
                String avatarPath = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                // The tag is replaced with the crop destination so the REQUEST_CODE_CROP branch
                // uploads the cropped file, not the raw photo. System.nanoTime gives each attempt
                // a fresh file name.
                userIconView.setTag(R.id.avatar, avatarPath);
                AppUtils.cropImage(getActivity(), imageFile, new File(avatarPath), AppConstants.REQUEST_CODE_CROP);
                break;
            case BaseConstant.FROM_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    String path;
                    if (uri != null) {
                        // The gallery returns a content Uri, so it is resolved to a file path and
                        // given the same existence and size check as camera photos.
                        path = AppUtils.getPathFromUri(getContext(), uri);
                        imageFile = new File(path);
                        if (!imageFile.exists() || imageFile.length() < 1) {
                            return;
                        }
                        String selectedImagePath = AppUtils.getImageCacheDir().concat("avatar" + System.nanoTime());
                        userIconView.setTag(R.id.avatar, selectedImagePath);
                        AppUtils.cropImage(getActivity(), imageFile, new File(selectedImagePath), AppConstants.REQUEST_CODE_CROP);

                    }
                }
                break;
            case AppConstants.REQUEST_CODE_CROP:
                // A missing tag gives an empty path, which is still passed to FileUploadRequest.
                avatarPath = userIconView.getTag(R.id.avatar) == null ? "" : userIconView.getTag(R.id.avatar).toString();
                // 发起上传图片请求
                new FileUploadRequest(avatarPath, getEmptyHandler(), this, getErrorHandler()).executeAsync();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
                UploadAvatarFragment fragment = new UploadAvatarFragment();
                // The dialog is attached with the child fragment manager, and the button picked in
                // it is handled by onOptionSelected below.
                fragment.show(getChildFragmentManager(), null);
                break;
            case R.id.activation:
                //自定义埋点 点击激活会员到VIP界面
                trackExit("goto_set_vip");
                // The tracking exit is recorded before the activation screen starts.
                startActivity(new Intent(getContext(), ActivateActivity.class));
                break;
            case R.id.mine_archives:
                startActivity(new Intent(getContext(), MineArchivesActivity.class));
                break;
            case R.id.common_feedback:
                // Feedback is a web page that UrlUtil resolves from a relative path, shown in
                // BaseWebActivity.
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/feedback/feedback.html")));
                break;
            case R.id.common_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

        }
    }

    /**
     * 头像上传弹窗选中回调
     */
    @Override
    public void onOptionSelected(int buttonId) {
        // btn_id_0 starts the camera and btn_id_2 the gallery, and any other button id does
        // nothing.
        try {
            switch (buttonId) {
                case R.id.btn_id_0:
                    getFromExtra();
                    break;
                case R.id.btn_id_2:
                    pickPhotoFromGallery();
                    break;
            }
        } catch (ErrorCodeException e) {
            // A failure thrown by either starter is shown as a toast instead of leaving the dialog
            // callback as an exception.
            showToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onValue(Object object, int type, ObservableResult observableResult) {
        // Results can arrive after the fragment is detached. Touching views or the context then
        // would fail, so late results are dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (type) {
            case FilePathRequest.TYPE_FILE:
                // For this type the payload is a FileTask carrying the uploaded file's URL.
                FileTask imageTask = (FileTask) object;
                //更新头像并修改UserPrefs缓存信息
                if (imageTask != null) {
                    // The placeholder follows the stored gender: "F" picks the female head icon,
                    // and any other value picks the male one.
                    ImageLoaderManager.getInstance().loadWithPlaceholder(imageTask.getUrl(), new AccountPrefs(getAppManager(), getAppManager().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIconView);
                    // The uploaded URL is then saved as the user's icon. That request reports back
                    // here under UserIconRequest.TYPE_ICON, which shows the success toast.
                    new UserIconRequest(imageTask.getUrl(), getEmptyHandler(), getErrorHandler(), this).executeAsync();
                }
                break;
            case UserIconRequest.TYPE_ICON:
                showToast("头像更新成功");
                break;
        }
    }

    /**
     * Runs on every onResume, so the name and avatar are reloaded from AccountPrefs for the
     * current uid each time the tab comes back into view, for example after returning from
     * settings or archives.
     */
    private void refreshUserInfo() {
        AccountPrefs accountPrefs = new AccountPrefs(getAppManager(), getAppManager().getUid());
        nameView.setText(accountPrefs.getName());
        ImageLoaderManager.getInstance().loadWithPlaceholder(accountPrefs.getAvatar(), accountPrefs.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIconView);
    }


    /*------------------------拍照上传图片-----------------------*/
    /**
     * 从拍照获取图片
     */
    @PermissionRequest(requestCode = BaseConstant.FROM_CAM)
    public void getFromExtra() throws ErrorCodeException {
        // 申请摄像头和读写权限
        requestPermissionsFor(BaseConstant.FROM_CAM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo path is the image cache dir plus a nanoTime-based .jpg name, so repeated
        // captures write to separate files.
        String tempPhoto = AppUtils.getImageCacheDir().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        /* 临时缓存文件的路径 */
        userIconView.setTag(R.id.avatar, tempPhoto);
        /* 调用系统相机 */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size image to this file, through a Uri built by
        // AppUtils.getFileUri from the intent and the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(tempPhoto)));
        // The result returns to onActivityResult under FROM_CAM, which reads the path back from
        // the avatar tag.
        startActivityForResult(intent, BaseConstant.FROM_CAM);
    }

    /**
     * 从图库获取图片
     */
    @PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
    public void pickPhotoFromGallery() throws ErrorCodeException {
        // 申请读写权限
        requestPermissionsFor(BaseConstant.FROM_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launch picker to choose photo
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back under FROM_ALBUM, with its Uri in the result intent's data.
        startActivityForResult(intent, BaseConstant.FROM_ALBUM);
    }
}
