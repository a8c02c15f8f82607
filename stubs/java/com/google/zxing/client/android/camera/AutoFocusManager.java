// Stand-in for zxing's Android client (client.android.camera.AutoFocusManager, with the app's focus interval): asks the camera to focus again every interval while the preview runs.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public class AutoFocusManager implements Camera.AutoFocusCallback {

    private final Camera camera;

    private final long intervalMs;

    private final boolean useAutoFocus;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean stopped = true;

    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    /**
     * The context is not used. zxing also reads a preference for whether to auto-focus, while here
     * focusing depends only on the camera's focus mode.
     */
    public AutoFocusManager(Context context, Camera camera, long intervalMs) {
        this.camera = camera;
        this.intervalMs = intervalMs;
        String mode = null;
        try {
            mode = camera.getParameters().getFocusMode();
        } catch (RuntimeException e) {
            // parameters can't be read: no focusing
        }
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    synchronized void start() {
        stopped = false;
        focus();
    }

    private synchronized void focus() {
        if (!useAutoFocus || stopped || focusing) {
            return;
        }
        try {
            focusing = true;
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            focusing = false;
            handler.postDelayed(focusTask, intervalMs);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        if (!stopped) {
            handler.postDelayed(focusTask, intervalMs);
        }
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                // the camera may be released already
            }
        }
        focusing = false;
    }
}
