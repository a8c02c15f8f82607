/*
 * Trampoline activity that holds the camera permission check in front of another activity.
 * createIntent wraps the target Intent as an extra. On first creation it tries startTarget; if the
 * permission is missing, the thrown exception is swallowed while the system dialog is shown. Once
 * the permission is granted, the base class calls startTarget again through its @PermissionRequest
 * code. A denial shows a toast and finishes.
 */
package com.fenbevia.foodDetect.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.exception.ErrorCodeException;

/**
 * 相机权限跳板: 申请相机权限, 授予后启动目标页面; 拒绝或已启动后关闭自己
 */
public class CheckCamPermissionActivity extends BaseFragmentActivity {
    private static final String EXTRA_TARGET = "target";
    private static final int REQUEST_CAMERA = 110;

    public static Intent createIntent(Context context, Intent target) {
        return new Intent(context, CheckCamPermissionActivity.class).putExtra(EXTRA_TARGET, target);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Only on first creation; after a recreation the pending permission result still arrives
        // through onRequestPermissionsResult.
        if (savedInstanceState == null) {
            try {
                startTarget();
            } catch (ErrorCodeException ignore) {
                // 等待权限申请结果
            }
        }
    }

    @PermissionRequest(requestCode = REQUEST_CAMERA)
    public void startTarget() throws ErrorCodeException {
        // Throws when the camera permission is missing, so the lines below run only once it is
        // granted.
        requestPermissionsFor(REQUEST_CAMERA, Manifest.permission.CAMERA);
        startActivity((Intent) getIntent().getParcelableExtra(EXTRA_TARGET));
        finish();
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Finishes after the base class's toast, so nothing is left open once the user denies.
        finish();
    }
}
