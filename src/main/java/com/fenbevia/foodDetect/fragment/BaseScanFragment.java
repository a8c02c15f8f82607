/*
 * Scans QR and one-dimensional barcodes from the camera preview with the ZXing library. Resuming
 * registers for the preview surface, and once the surface is ready the camera opens and a single
 * preview frame is requested. Each frame arrives through a weakly held handler, is rotated a
 * quarter turn and decoded. Another frame is then requested from a new thread after a delay, or
 * later if the host asks to pause. Pausing closes the camera and drops pending decode messages.
 * Subclasses can change the formats, layout and camera manager.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.ViewfinderResultPointCallback;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.fenbevia.foodDetect.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BaseScanFragment extends Fragment implements SurfaceHolder.Callback {
    /**
     * The wait before the next frame: 3000 ms after a hit, 700 ms after a miss, and 1200 ms
     * between checks while the host asks to pause.
     */
    public static final long RESULT_DELAY_MS = 3000;
    public static final long NO_RESULT_DELAY_MS = 700;
    public static final long PAUSE_DELAY_MS = 1200;
    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    private ResultListener resultListener;
    private CameraManager cameraManager;
    private DecodeHandler decodeHandler;
    private MultiFormatReader reader;
    private StateListener stateListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultListener) {
            resultListener = (ResultListener) context;
        }
        if (context instanceof StateListener) {
            stateListener = (StateListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createScanView(inflater);
        previewView = (SurfaceView) view.findViewById(R.id.preview_view);
        cameraManager = createCameraManager(getContext().getApplicationContext());
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reader = new MultiFormatReader();
        // The reader is configured once with the formats, the UTF-8 character set and a callback
        // that draws candidate points on the viewfinder.
        Map<DecodeHintType, Object> decodeHintTypeMap = new HashMap<DecodeHintType, Object>();
        Collection<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        addDecodeFormats(formats);
        decodeHintTypeMap.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        decodeHintTypeMap.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        decodeHintTypeMap.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(this.viewfinderView));
        reader.setHints(decodeHintTypeMap);
    }


    @Override
    public void onResume() {
        super.onResume();
        previewView.getHolder().addCallback(this);
        // If the surface already exists, surfaceCreated will not be called again, so it is invoked
        // directly here.
        if (previewView.getHolder().getSurface() != null && previewView.getHolder().getSurface().isValid()) {
            surfaceCreated(previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The camera is released only when open; runtime errors from the camera are printed
            // and not rethrown, so pausing goes on.
            if (cameraManager.isOpen()) {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        previewView.getHolder().removeCallback(this);
        if (decodeHandler != null) {
            // Pending decode messages are removed so no queued frame is decoded after pause.
            decodeHandler.removeMessages(R.id.decode);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (!cameraManager.isOpen()) {
                // The driver is opened once; later surface callbacks reuse the open camera.
                cameraManager.openDriver(previewView.getHolder());
            }
            cameraManager.startPreview();
            // The handler is created on first use and reused; requestPreviewFrame delivers one
            // frame to it as a decode message.
            cameraManager.requestPreviewFrame(decodeHandler == null ? decodeHandler = new DecodeHandler(this) : decodeHandler, R.id.decode);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * Takes a luminance frame of camWidth by camHeight and reports a result or schedules the next
     * frame; every path that gets past the rotation ends in a new scan request.
     */
    public void decodeFrame(byte[] data, int camWidth, int camHeight) {
        try {
            // rotate the frame by 90 degrees before decoding
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < camHeight; y++) {
                for (int x = 0; x < camWidth; x++) {
                    // Rotates clockwise into a frame camHeight wide and camWidth tall; with
                    // camWidth 4 and camHeight 2, pixel (x 3, y 1) goes to index 3 times 2 plus 2
                    // minus 1 minus 1, which is 6.
                    rotatedData[x * camHeight + camHeight - y - 1] = data[x + y * camWidth];
                }
            }
            Result result = null;
            // Width and height are swapped to match the rotated frame; a null source skips
            // decoding and counts as a miss.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, camHeight, camWidth);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    result = reader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // The reader keeps state across decodeWithState calls, so it is reset after
                    // every attempt, hit or miss.
                    reader.reset();
                }
            }
            if (result != null) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
                // The listener gets the result before the longer wait, so one code is not reported
                // again for about three seconds.
                scheduleNextScan(RESULT_DELAY_MS);
            } else {
                scheduleNextScan(NO_RESULT_DELAY_MS);
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread that sleeps and then requests the next frame; nothing is
     * requested once the activity is gone or finishing.
     */
    private void scheduleNextScan(final long delayMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    Thread.sleep(delayMs);
                    // The activity is checked again after the sleep, since it may finish while the
                    // thread waits.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // While the host reports shouldPause true, the thread starts a further delayed
                    // check instead of requesting a frame.
                    if (stateListener != null && stateListener.shouldPause()) {
                        scheduleNextScan(PAUSE_DELAY_MS);
                    } else {
                        if (decodeHandler == null) {
                            decodeHandler = new DecodeHandler(BaseScanFragment.this);
                        }
                        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive; arg1
     * and arg2 carry the frame width and height.
     */
    private static class DecodeHandler extends Handler {
        private WeakReference<BaseScanFragment> fragmentRef;

        public DecodeHandler(BaseScanFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case R.id.decode:
                    BaseScanFragment fragment = fragmentRef.get();
                    // A frame is dropped when the fragment is collected or detached from its
                    // activity.
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes an RGB pixel array with the same configured reader; returns null when nothing is
     * found or decoding throws.
     */
    @Nullable
    public Result decodeRgb(int width, int height, int[] rgbData) {
        Result result = null;
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, rgbData);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | RuntimeException re) {
            re.printStackTrace();
        } finally {
            reader.reset();
        }
        return result;
    }

    public interface ResultListener {
        void onResult(Result result);
    }

    public interface StateListener {
        boolean shouldPause();
    }

    /**
     * QR and one-dimensional formats are added by default; subclasses override this to narrow or
     * widen the set.
     */
    protected void addDecodeFormats(Collection<BarcodeFormat> formats) {
        formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
    }

    protected View createScanView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.scan_layout, null);
    }

    protected CameraManager createCameraManager(Context context) {
        return new CameraManager(context);
    }
}
