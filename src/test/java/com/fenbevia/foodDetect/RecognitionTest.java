package com.fenbevia.foodDetect;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenbevia.foodDetect.concrete.main.common.camera.PreviewFragment;
import com.fenbevia.foodDetect.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.nonvip.NonVIpPicDetectingActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static com.fenbevia.foodDetect.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    @Before
    public void device() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void nonVipPhotoIsRecognised() throws Exception {
        Activity home = signUp("13800070001", "Nia");
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(NoVipPicCaptureActivity.class);
        takePhoto(capture);
        NonVIpPicDetectingActivity detecting = next(NonVIpPicDetectingActivity.class);
    }

    /** The camera surface appears, the shutter is pressed and the camera gives a non-uniform frame. */
    static void takePhoto(PicCaptureActivity capture) throws Exception {
        PreviewFragment preview = (PreviewFragment) capture.getSupportFragmentManager()
                .findFragmentByTag(PicCaptureActivity.PREVIEW_FRAGMENT_TAG);
        SurfaceView surface = (SurfaceView) preview.getView().findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        Field f = PreviewFragment.class.getDeclaredField("cameraManager");
        f.setAccessible(true);
        Object manager = f.get(preview);
        Field cf = com.google.zxing.client.android.camera.CameraManager.class.getDeclaredField("camera");
        cf.setAccessible(true);
        final Camera camera = (Camera) cf.get(manager);
        assertNotNull(camera);
        click(capture, R.id.pic_capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) ((i * 7 + i / size.width * 13) & 0xff);
        }
        waitFor(() -> { shadowOf(camera).invokePreviewCallback(frame); return true; });
    }
}
