/*
 * Camera manager that overrides only the auto-focus factory hook, so each camera it opens gets an
 * AutoFocusManager built with an extra argument of 2 * 1000L.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.client.android.camera.AutoFocusManager;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * 添加定时自动对焦
 */
public class FocusCameraManager extends CameraManager {

	public FocusCameraManager(Context context) {
		super(context);
	}

	@Override
	protected AutoFocusManager createAutoFocusManager(Context context, Camera camera) {
		return new AutoFocusManager(context, camera, 2 * 1000L);
	}
}
