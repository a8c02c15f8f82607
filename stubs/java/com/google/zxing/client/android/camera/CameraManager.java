// Stand-in for zxing's Android client (client.android.camera.CameraManager, with the app's overridable auto-focus hook): runs the back camera through android.hardware.Camera and crops frames to the framing rectangle.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public class CameraManager {

    private static final long DEFAULT_FOCUS_INTERVAL_MS = 2000L;

    private final Context context;

    private final CameraConfigurationManager configManager;

    private final PreviewCallback previewCallback;

    private Camera camera;

    private AutoFocusManager autoFocusManager;

    private boolean previewing;

    private Rect framingRect;

    private Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        this.previewCallback = new PreviewCallback(configManager);
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            int cameraId = findBackCamera();
            theCamera = cameraId < 0 ? null : Camera.open(cameraId);
            if (theCamera == null) {
                throw new IOException("Camera could not be opened");
            }
            camera = theCamera;
            configManager.initFromCameraParameters(theCamera, cameraId);
        }
        theCamera.setPreviewDisplay(holder);
        try {
            configManager.setDesiredCameraParameters(theCamera);
        } catch (RuntimeException e) {
            // the camera refused the parameters: keep its own
        }
    }

    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            autoFocusManager = createAutoFocusManager(context, theCamera);
            autoFocusManager.start();
        }
    }

    /** Makes the helper that keeps the camera focused; subclasses choose another interval. */
    protected AutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        return new AutoFocusManager(context, camera, DEFAULT_FOCUS_INTERVAL_MS);
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** Sends the next preview frame to handler as message what (obj = data, arg1 = width, arg2 = height). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The square in the middle of the screen where the code is to be held, in screen pixels. */
    public synchronized Rect getFramingRect() {
        // Unlike zxing's version, this gives a rectangle even while no camera is open, because
        // only the screen size is needed.
        if (framingRect == null) {
            Point screen = configManager.getScreenResolution();
            if (screen == null) {
                return null;
            }
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The framing rectangle in the coordinates of the last frame cropped, or null before any. */
    public synchronized Rect getFramingRectInPreview() {
        // zxing's version works this out from the framing rectangle and the camera resolution,
        // while here it is only the last crop.
        return framingRectInPreview;
    }

    public CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /**
     * The part of an upright frame (width x height, luminance first) under the framing rectangle;
     * the rectangle is scaled from the screen onto the frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        Point screen = configManager.getScreenResolution();
        if (rect == null || screen == null || screen.x <= 0 || screen.y <= 0) {
            return null;
        }
        Rect crop = new Rect(rect.left * width / screen.x, rect.top * height / screen.y,
                rect.right * width / screen.x, rect.bottom * height / screen.y);
        if (!crop.intersect(0, 0, width, height) || crop.isEmpty()) {
            return null;
        }
        synchronized (this) {
            framingRectInPreview = crop;
        }
        return new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(), false);
    }
}
