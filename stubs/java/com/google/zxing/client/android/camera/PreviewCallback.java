// Stand-in for zxing's Android client (client.android.camera.PreviewCallback): sends one preview frame to the waiting handler.
package com.google.zxing.client.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;

    private Handler previewHandler;

    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    synchronized void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler;
        int message;
        synchronized (this) {
            handler = previewHandler;
            message = previewMessage;
            previewHandler = null;
        }
        Point resolution = configManager.getCameraResolution();
        if (handler != null && resolution != null) {
            // obj is the frame, arg1 its width and arg2 its height.
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
        }
    }
}
