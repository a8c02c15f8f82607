// Stand-in for zxing's Android client (client.android.camera.CameraConfigurationManager): picks the preview size and the rotation the frames need.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public final class CameraConfigurationManager {

    private final Context context;

    private Point screenResolution;

    private Point cameraResolution;

    private int cwNeededRotation;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera, int cameraId) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);

        int displayRotation = 0;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            switch (manager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    displayRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = 180;
                    break;
                case Surface.ROTATION_270:
                    displayRotation = 270;
                    break;
                default:
                    break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int cameraRotation = info.orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraRotation = (360 - cameraRotation) % 360;
        }
        cwNeededRotation = (360 + cameraRotation - displayRotation) % 360;

        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findBestPreviewSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
    }

    /** The supported size with the most pixels whose aspect ratio is closest to the screen's. */
    private Point findBestPreviewSize(List<Camera.Size> sizes, Camera.Size current) {
        Point fallback = current == null ? new Point(screenResolution.x, screenResolution.y) : new Point(current.width, current.height);
        if (sizes == null || sizes.isEmpty()) {
            return fallback;
        }
        // The size is chosen by closest aspect ratio, within 0.01, and then by largest area. zxing
        // also skips sizes below a minimum pixel count, rejects sizes too far from the screen's
        // ratio and returns an exact screen match first.
        float screenRatio = Math.max(screenResolution.x, screenResolution.y) / (float) Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        float bestDistortion = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = Math.max(size.width, size.height) / (float) Math.max(1, Math.min(size.width, size.height));
            float distortion = Math.abs(ratio - screenRatio);
            if (best == null || distortion < bestDistortion - 0.01f
                    || (Math.abs(distortion - bestDistortion) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDistortion = distortion;
            }
        }
        return new Point(best.width, best.height);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Only auto focus is set here, while zxing also applies preference-driven settings such as
        // continuous focus and flash.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(cwNeededRotation);
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** Clockwise degrees that turn a preview frame upright on the screen. */
    public int getCwNeededRotation() {
        return cwNeededRotation;
    }
}
