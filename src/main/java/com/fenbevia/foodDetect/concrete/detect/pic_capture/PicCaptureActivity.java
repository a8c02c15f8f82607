/*
 * Captures a food photo either from the live camera or from the gallery. On the camera path,
 * surface creation opens the camera through CaptureCameraController, and the shutter passes the
 * circle overlay's area to it. The controller then reports back through the CaptureCallback
 * methods. On the gallery path, a picked image is resolved to a file, cropped to 1:1 by the system
 * crop activity, and scaled to 256. Both paths end in onCaptureDone, which calls the overridable
 * showResult, finishes the activity and logs which source was used.
 */
package com.fenbevia.foodDetect.concrete.detect.pic_capture;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.BaseFragmentActivity;
import com.fenbevia.baseframe.annotation.PermissionAnnotation;
import com.fenbevia.baseframe.application.CacheFileManager;
import com.fenbevia.baseframe.exception.PermissionMissingException;
import com.fenbevia.baseframe.util.BitmapUtil;
import com.fenbevia.baseframe.util.app.AppUtil;
import com.fenbevia.baseframe.util.app.LogUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.main.ResultShowActivity;
import com.fenbevia.foodDetect.concrete.dish_introduce.DishIntroduceActivity;
import com.fenbevia.foodDetect.session.UserSession;
import com.fenbevia.foodDetect.widget.CircleView;

import java.io.File;
import java.io.IOException;

/**
 * 拍摄食物（通过摄像头）
 */
public class PicCaptureActivity extends BaseFragmentActivity implements View.OnClickListener, CaptureContract.CaptureCallback {
    /**
     * Request codes that tell the gallery-pick result from the crop result in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 0xd575;
    public static final int REQUEST_CROP_IMAGE = 0x22aa;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private CaptureContract.CameraController cameraController;
    private Camera camera;
    private CircleView circleView;
    /**
     * Set by the last shutter or gallery tap; onCaptureDone uses it to choose the analytics event.
     */
    private boolean fromCamera = false;
    private TextView activateText;
    /**
     * Written when the crop is launched and read when the crop result arrives, so the pick result
     * must come before the crop result.
     */
    private String cropOutputPath = null;
    private final int limit = 3;
    private void initView() {
        previewView = (SurfaceView) findViewById(R.id.common_frame_layout);
        circleView = (CircleView) findViewById(R.id.circleView);
        activateText = (TextView) findViewById(R.id.tv_activate);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.tv_activate).setOnClickListener(this);

        // For activated users, the activate button is shown as done and disabled.
        if(UserSession.getInstance().isActivated()) {
            activateText.setTextColor(getResources().getColor(R.color.orange_ffc032));
            activateText.setBackgroundResource(R.drawable.bg_half_ellipse_orange_stoke);
            activateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_tick, 0);
            activateText.setEnabled(false);
        }
        surfaceHolder = previewView.getHolder();
        cameraController = new CaptureCameraController(this);
        // The surface lifetime drives the camera: it opens when the surface is created and is
        // released when it is destroyed.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraController.releaseCamera();
            }
        });
    }

    @PermissionAnnotation(requestCode = 100)
    public void startCamera() {
        try {
            // If a permission is missing, this throws PermissionMissingException and the camera is
            // not opened. The request code 100 matches the annotation on this method.
            checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            camera = cameraController.openCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (PermissionMissingException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCaptureError(String message) {
        displayToast(message);
    }

    @Override
    public void onCaptureDone(String filePath, String cropFilePath) {
        showResult(filePath, cropFilePath);
        finish();
        if (fromCamera) logOperation("photograph_success");
        else logOperation("album_success");
    }

    @Override
    public void adjustPreviewSize(int width, int height) {
        // Makes width the longer side, so a 480x640 preview becomes 640x480.
        if (width <= height) {
            //交换
            int t = width;
            width = height;
            height = t;
        }

        double pWidth = previewView.getWidth();
        // Keeps the preview ratio at the view's width. With the view 1080 wide and a 640x480
        // preview, the height is 640*1080/480 = 1440.
        int fixedHeight = (int) (width * pWidth /(double)height);
        surfaceHolder.setFixedSize((int) pWidth, fixedHeight);
        /*************** 调整SurfaceView的大小  ************/
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        lp.width = (int) pWidth;
        lp.height = fixedHeight;
        previewView.setLayoutParams(lp);
        /****************   重置参数   ****************/
        previewView.requestLayout();
        previewView.invalidate();
        LogUtil.d(lp.width + "," + lp.height);
        // The layout params set above carry the same size as the fixed size, so sizing from the
        // layout keeps 1080x1440 in that example.
        surfaceHolder.setSizeFromLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activate:
                startActivity(new Intent(this, DishIntroduceActivity.class));
                logOperation("goto_activate_vip");
                break;
            case R.id.btn: // shoot
                /******************拍照*******************/
                float[] area = circleView.getInfo();
                // The first three values of getInfo become the capture area; with fewer than
                // three, a toast is shown and no picture is taken.
                if (area.length < 3) {
                    displayToast("未知异常");
                    break;
                }
                cameraController.setCaptureArea((int)area[0], (int)area[1], (int)area[2]);
                cameraController.takePicture();
                // Set after the request is made; the controller's later onCaptureDone call reads
                // it.
                fromCamera = true;
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gallery: //图库
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                fromCamera = false;
                break;
        }
    }

    /**
     * Opens the system crop activity with a fixed aspect ratio. The PNG is written to the output
     * file rather than returned in the intent, so the caller must read it from the file.
     */
    protected void cropImage(File from, File to, int code, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(AppUtil.getAndroidN_Uri(intent, from), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("output", AppUtil.getAndroidN_Uri(intent, to));
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != RESULT_OK) return;
        if (REQUEST_PICK_IMAGE == requestCode) {
            Uri arg0 = data.getData();
            Log.d("TAG", "onActivityResult: " + arg0.getPath());
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Reads the DATA column, keeping the value from the last row. If the cursor is null or
            // has no rows, picPath stays null and nothing happens.
            Cursor cursor = getContentResolver().query(arg0, filePathColumn, null, null, null);
            String picPath = null;
            if (cursor != null) {
                while(cursor.moveToNext()){
                    picPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                }
                cursor.close();
            }
            if (picPath == null) return;
            File f = new File(picPath);
            cropOutputPath = CacheFileManager.getInstance().getEmptyPng(1);
            File output = new File(cropOutputPath);
            /***************** 剪裁图片  ******************/
            cropImage(f, output, REQUEST_CROP_IMAGE, 1, 1);
        }else if (REQUEST_CROP_IMAGE == requestCode) {
            // Writes a copy of the crop scaled with 256 as both size arguments. onCaptureDone
            // receives the crop path first and the scaled path second.
            String scaleOutputPath = CacheFileManager.getInstance().getEmptyPng(1);
            /******************* 压缩图片  ******************/
            BitmapUtil.zoomImage(
                    cropOutputPath,
                    scaleOutputPath,
                    256.0,
                    256.0
            );
            onCaptureDone(cropOutputPath, scaleOutputPath);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before initView, because that method looks up views in it.
        setContentView(R.layout.activity_pic_capture);
        initView();
    }
    @Override
    public String getAnalyticsCode() {
        return "pic_capture";
    }

    /**
     * By default opens ResultShowActivity; subclasses override this to open a different screen.
     */
    protected void showResult(String filePath, String cropPath) {
        startActivity(ResultShowActivity.createIntent(this, filePath, cropPath));
    }
}
