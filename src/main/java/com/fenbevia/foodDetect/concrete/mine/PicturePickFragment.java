/*
 * Base fragment for screens that take a photo or pick one from the gallery and then crop it.
 * getFromExtra shows a two-item menu, and the chosen id returns through onMenuSelected to start
 * either the camera or the gallery. Subclasses must set photoPath before the camera is started,
 * because takePhoto writes the capture to that path. Subclasses also handle the results
 * themselves: onActivityResult here only passes them to the base class. They can call startCrop
 * with their own request code and aspect ratio.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.bean.Menu;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.fragment.BaseMenuFragment;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.baseframe.application.BaseConstant;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照片，选取图片，并裁剪
 */
public abstract class PicturePickFragment extends BaseFragment implements BaseMenuFragment.MenuClickListener {

    /**
     * Where the camera writes its capture. The subclass sets it, because takePhoto reads it
     * without ever assigning it.
     */
    protected String photoPath;
    protected String cachePath;
    /**
     * Request code used by startCropWithDefaultRequest, which subclasses match in their own
     * onActivityResult.
     */
    public static final int CROP_REQUEST_CODE = 8884;

    protected void getFromExtra() {
        ArrayList<Menu> args = new ArrayList<>(2);
        // Menu ids 100 and 101 have to match the cases in onMenuSelected, or the choice is
        // ignored.
        args.add(new Menu(100, "拍照", R.color.common_text_color));
        args.add(new Menu(101, "从相机选取照片", R.color.common_text_color));

        BaseMenuFragment fragment = BaseMenuFragment.newInstance(args);
        fragment.setMenuClickListener(this);
        fragment.show(getFragmentManager(), null);
    }


    @Override
    public void onMenuSelected(int option) {
        try {
            switch (option) {
                case 100:
                    takePhoto();
                    break;
                case 101:
                    pickFromGallery();
                    break;
                default:
            }
        } catch (ErrorCodeException e) {
            showToast(e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @PermissionRequest(requestCode = BaseConstant.FROM_CAM)
    public void takePhoto() throws ErrorCodeException {
        requestPermissionsFor(BaseConstant.FROM_CAM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(photoPath)));
        startActivityForResult(intent, BaseConstant.FROM_CAM);
    }

    @PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
    public void pickFromGallery() throws ErrorCodeException {
        requestPermissionsFor(BaseConstant.FROM_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, BaseConstant.FROM_ALBUM);
    }

    /**
     * Empty hooks that a subclass may override to receive the captured or picked file.
     */
    protected void onImageCaptured(File file) {
    }

    protected void onImagePicked(File file) {
    }

    /**
     * 裁剪图片
     *
     * @param sourceFile   需要裁剪的图片
     * @param resultFile   结果文件
     * @param requestCode 请求码
     * @param aspectX        宽比例
     * @param aspectY        高比例
     */
    protected void startCrop(File sourceFile, File resultFile, int requestCode, int aspectX, int aspectY) {
        // Uses the system crop action. aspectX and aspectY fix the ratio, and the result is
        // written as PNG to resultFile rather than returned inline.
        Intent i = new Intent("com.android.camera.action.CROP");
        Uri uri = AppUtils.getFileUri(i, sourceFile);
        i.setDataAndType(uri, "image/*");

        i.putExtra("crop", "true");
        i.putExtra("aspectX", aspectX);
        i.putExtra("aspectY", aspectY);
        i.putExtra("scale", true);
        i.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(i, resultFile));
        // Setting return-data to false keeps large bitmaps out of the result Intent, and the
        // output is read from resultFile.
        i.putExtra("return-data", false);
        i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        i.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(i, requestCode);
    }

    protected void startCropWithDefaultRequest(File sourceFile, File resultFile, int aspectX, int aspectY) {
        // Same crop as startCrop, using CROP_REQUEST_CODE (8884) as the request code. For example,
        // aspect 1 and 1 gives a square result.
        startCrop(sourceFile, resultFile, CROP_REQUEST_CODE, aspectX, aspectY);
    }
}
