// Stand-in for the app's barcode variant of zxing's CameraManager (client.android.camera): a wide, low framing rectangle for one-dimensional barcodes.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

public class BarCodeCameraManager extends CameraManager {

    private Rect barcodeRect;

    public BarCodeCameraManager(Context context) {
        super(context);
    }

    @Override
    public synchronized Rect getFramingRect() {
        if (barcodeRect == null) {
            Point screen = getConfigManager().getScreenResolution();
            if (screen == null) {
                return null;
            }
            int width = screen.x * 7 / 8;
            int height = Math.min(screen.y / 4, width / 2);
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            barcodeRect = new Rect(left, top, left + width, top + height);
        }
        return barcodeRect;
    }
}
