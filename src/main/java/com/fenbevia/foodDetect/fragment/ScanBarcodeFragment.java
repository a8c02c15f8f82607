/*
 * Scanner screen set up for one-dimensional barcodes. It adds ZXing's ONE_D_FORMATS to the decode
 * formats and supplies a BarCodeCameraManager as its camera manager. The scan view comes unchanged
 * from BaseScanFragment.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.camera.BarCodeCameraManager;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;

public class ScanBarcodeFragment extends BaseScanFragment implements SurfaceHolder.Callback
{
    @Override
    protected View createScanView(LayoutInflater inflater)
    {
        return super.createScanView(inflater);
    }

    @Override
    protected void addDecodeFormats(Collection<BarcodeFormat> decodeFormats)
    {
        // addAll appends to the collection it is given and leaves any formats already in it
        // untouched.
        decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
    }

    @Override
    protected CameraManager createCameraManager(Context context)
    {
        return new BarCodeCameraManager(context);
    }
}
