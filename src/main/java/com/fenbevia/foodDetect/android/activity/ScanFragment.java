/*
 * Shows a camera preview and keeps decoding barcodes from preview frames with ZXing until one is
 * found, then reports it to the hosting activity. onViewCreated builds the reader's allowed
 * formats from the fragment arguments. onResume and surfaceCreated open the camera and ask
 * CameraManager to post the next frame to a single ScanHandler. The handler passes each frame to
 * decodeFrame, which either reports a result or calls scheduleDecode to request another frame
 * after a pause. onPause closes the camera and drops queued decode messages.
 */
package com.fenbevia.foodDetect.android.activity;

import android.content.Context;
import android.graphics.Rect;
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
import com.google.zxing.common.HybridBinarizer;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.android.BarcodeFormats;
import com.fenbevia.foodDetect.android.ViewfinderResultPoints;
import com.fenbevia.foodDetect.android.ViewfinderView;
import com.fenbevia.foodDetect.android.camera.CameraManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ScanFragment extends Fragment implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    private CameraManager cameraManager;
    private MultiFormatReader reader;
    private ScanHandler scanHandler;
    /**
     * Set only when the hosting context implements ResultListener; when it is null a found code is
     * not reported and no further frame is requested, so scanning stops silently.
     */
    private ResultListener resultListener;
    /**
     * Argument key and values for the formats to scan; scanTypeBoth, and any unlisted value, reach
     * the default branch, which scans both format sets.
     */
    public static final String scanTypeKey = "scan_type";
    public static final int scanTypeFirst = 1;
    public static final int scanTypeSecond = 2;
    public static final int scanTypeBoth = 3;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResultListener) {
            resultListener = (ResultListener) context;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.scan_layout, null);

        surfaceView = (SurfaceView) layout.findViewById(R.id.preview_view);
        // The manager is built from the application context, and the same instance is handed to
        // the viewfinder below.
        cameraManager = new CameraManager(getActivity().getApplicationContext());

        viewfinderView = (ViewfinderView) layout.findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**************** 这里扫描的格式是参数形式的 **************/
        Collection<BarcodeFormat> barcodeFormats = new ArrayList<>();
        // With no arguments the format list stays empty but is still passed to the reader as the
        // POSSIBLE_FORMATS hint.
        Bundle data = getArguments();

        if (data != null) {
            // getInt returns 0 for a missing key, so arguments without scan_type also fall to the
            // default branch and scan both sets.
            int scanType = data.getInt(scanTypeKey);
            switch (scanType) {
                case scanTypeFirst:
                    barcodeFormats.addAll(BarcodeFormats.FIRST_SCAN_FORMATS);
                    break;
                case scanTypeSecond:
                    barcodeFormats.addAll(BarcodeFormats.SECOND_SCAN_FORMATS);
                    break;
                default:
                    barcodeFormats.addAll(BarcodeFormats.SECOND_SCAN_FORMATS);
                    barcodeFormats.addAll(BarcodeFormats.FIRST_SCAN_FORMATS);
                    break;
            }
        }

        reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hintTypes = new HashMap<>();
        hintTypes.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);
        hintTypes.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // During decoding, ZXing hands candidate points to this callback, which forwards them to
        // the viewfinder.
        hintTypes.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPoints(viewfinderView));
        // The reader is configured once here; decodeFrame and decodeRgb reuse these hints for
        // every decode.
        reader.setHints(hintTypes);

    }

    /********************* 连接相机  ********************/
    @Override
    public void onResume() {

        super.onResume();
        // If the surface survived the pause it is already valid and surfaceCreated will not fire
        // again, so it is called by hand.
        surfaceView.getHolder().addCallback(this);
        if (surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // The preview is stopped before the driver is closed; runtime failures during shutdown
            // are only logged.
            if (cameraManager.isOpen()) {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
            }
        }catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Unregistering keeps surface events that arrive while paused from reopening the camera.
        surfaceView.getHolder().removeCallback(this);
        if (scanHandler != null) {
            // Drops frames already queued for decoding, so none is decoded after the camera is
            // closed.
            scanHandler.removeMessages(R.id.decode);
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // This can be reached twice, from onResume and from the surface callback, so the
            // driver is opened only if it is not already open.
            if (!cameraManager.isOpen()) {
                cameraManager.openDriver(surfaceView.getHolder());
            }
            cameraManager.startPreview();
            // The handler is created on first use and then reused; CameraManager sends the next
            // frame to it as a message whose what is R.id.decode.
            cameraManager.requestPreviewFrame(scanHandler == null? (scanHandler = new ScanHandler(this)) : scanHandler, R.id.decode);
        } catch (IOException e) {
            e.printStackTrace();
        }catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
    @Override
    public void surfaceDestroyed(SurfaceHolder hold) {

    }





    /*****************  解码消息处理 *******************/
    private static class ScanHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the fragment reachable after it is
         * gone.
         */
        private WeakReference<ScanFragment> fragmentRef;

        public ScanHandler(ScanFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.decode:
                    ScanFragment fragment = fragmentRef.get();
                    // Frames that arrive after the fragment is collected or detached are dropped.
                    if (fragment != null && fragment.getActivity() != null) {
                        // The message carries the raw frame in obj, its width in arg1 and its
                        // height in arg2.
                        fragment.decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    }

    public void decodeFrame(byte[] data, int width, int height) {
        try {
            // 旋转图片
            byte[] d2 = new byte[data.length];
            // Rotates the first width*height bytes a quarter turn clockwise into a frame that is
            // height wide. For example, with width 4 and height 2, byte 0 at column 0, row 0 goes
            // to d2[0*2+2-0-1] = d2[1]. Bytes of data past width*height stay zero in d2.
            for (int j = 0; j < height; j ++) {
                for (int i = 0;i < width; i ++) {
                    d2[i * height + height - j - 1] = data[i + j * width];
                }
            }

            Result rawResult = null;
            // Width and height are passed swapped because the rotated frame is height wide and
            // width tall.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(d2, height, width);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // A ReaderException means this frame held no readable code, and it is handled
                    // as a miss.
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // Reset runs on success and failure alike, so no decode state carries over
                    // into the next frame.
                    reader.reset();
                }
            }

            // A hit is reported once and no new frame is requested, so scanning ends. A miss,
            // including a null source, requests another frame.
            if (rawResult != null) {
                if (resultListener != null)
                    resultListener.onResultFound(rawResult);
            } else {
                scheduleDecode();
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits on a new thread so the decode path does not block. The activity is checked both before
     * and after the 700 ms sleep, so no frame is requested once it is finishing; attempts come at
     * most about every 700 ms plus decode time.
     */
    public void scheduleDecode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    Thread.sleep(700);
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    cameraManager.requestPreviewFrame(scanHandler == null? (scanHandler = new ScanHandler(ScanFragment.this)) : scanHandler, R.id.decode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Nullable
    public Result decodeRgb(int width, int height, int[] pixels) {
        try {
            Result rawResult = null;
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = reader.decodeWithState(bitmap);
            return rawResult;
        } catch (ReaderException re) {
            re.printStackTrace();
        }catch (RuntimeException re) {
            re.printStackTrace();
        } finally {
            reader.reset();
        }
        return null;
    }

    @Nullable
    public Rect getFramingRect() {
        // Null until onCreateView has run.
        return viewfinderView == null? null : viewfinderView.getR();
    }

    public interface ResultListener {
        void onResultFound(Result result);
    }

}
