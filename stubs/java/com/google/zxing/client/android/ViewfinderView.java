// Stand-in for zxing's Android client (client.android.ViewfinderView): darkens the preview outside the framing rectangle and draws its border, a laser line and the possible result points.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    private static final long ANIMATION_DELAY = 80L;

    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int maskColor = 0x60000000;

    private final int frameColor = 0xffffffff;

    private final int laserColor = 0xffcc0000;

    /**
     * The colours are fixed here, while zxing's view reads its mask, laser and point colours from
     * app resources.
     */
    private final int resultPointColor = 0xc0ffbd21;

    private CameraManager cameraManager;

    private int scannerAlpha;

    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is no result bitmap here, while zxing's view can also paint the last decoded image
     * over the preview.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(laserColor);
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        int middle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

        List<ResultPoint> points;
        synchronized (this) {
            points = possibleResultPoints;
            // The points taken here are dropped after this frame, while zxing's view keeps them
            // for one more frame and redraws them smaller and fainter.
            possibleResultPoints = new ArrayList<>(5);
        }
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (!points.isEmpty() && previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // Points are in the cropped frame's coordinates; they are scaled onto the framing rectangle.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(resultPointColor);
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6f, paint);
            }
        }
        postInvalidateDelayed(ANIMATION_DELAY, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}
