/*
 * Draws the scanning overlay over a camera preview, using the rectangles from the CameraManager
 * passed to setCameraManager. Nothing is drawn until the manager is set and both rectangles are
 * non-null. Each frame shades the area around the frame, outlines it and adds corner marks. Then
 * it shows either the result bitmap, dimmed, or a pulsing laser bar with candidate points. Points
 * from addPossibleResultPoint stay visible for two frames, fainter the second time, while scanning
 * redraws the frame area every 80 ms.
 */
package com.fenbevia.foodDetect.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.fenbevia.baseframe.util.view.DensityUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 * 自定义相机的扫码界面
 */
public final class ViewfinderView extends View {

    /**
     * Alpha steps the laser cycles through, one step per frame, so it fades in and out over eight
     * frames.
     */
    private static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY_MS = 80L;
    private static final int RESULT_ALPHA = 0xA0;        // 结果图和预览点的透明度
    /**
     * Converted to pixels once in the constructor and stored in cornerLength.
     */
    private static final int CORNER_LENGTH_DP = 20;      // 扫码界面4角的标志长度（宽度和长度一样），单位dp
    public static final int CORNER_WIDTH = 8;            // 扫码界面4角的标志宽度，单位像素
    public static final int CORNER_INSET = 4;            // 扫码框4角的标志和扫码框边缘的距离

    /**
     * Also used as the margin added around the frame in the partial redraw request, and halved for
     * the radius of older points.
     */
    private static final int SCANNER_PADDING = 6;     // 预览点的大小，单位像素

    private CameraManager cameraManager;

    private final Paint paint;      // 画笔
    private final int maskColor;    // 扫码界面边框外层的颜色
    private final int resultColor;  // 显示结果时的背景颜色
    private final int laserColor;   // 扫码界面扫描线颜色
    private final int possibleResultColor;  // 扫码界面预览点颜色
    private final int frameColor;   // 扫码界面边框颜色

    /**
     * Read again from the camera manager on every draw. getR returns the value the last draw
     * stored.
     */
    private Rect framingRect;       // 扫码区域
    private int laserAlphaIndex;
    private Bitmap resultBitmap;

    private int cornerLength;       // 四边角长度，单位像素（正方形）
    private List<ResultPoint> possibleResultPoints;
    /**
     * Points drawn in the previous frame, drawn once more faintly; null when that frame had none.
     */
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 获取颜色
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
        resultColor = ContextCompat.getColor(context, R.color.result_view);
        laserColor = ContextCompat.getColor(context, R.color.viewfinder_laser);
        possibleResultColor = ContextCompat.getColor(context, R.color.possible_result_points);
        // 边框颜色
        frameColor = ContextCompat.getColor(context, R.color.orange_ffd617);

        // 初始激光的透明度一
        laserAlphaIndex = 0;

        // 4边角长度（正方形）
        cornerLength = DensityUtil.dip2px(context, CORNER_LENGTH_DP);

        // 两个预览点的集合，一个存放的是已保存的点集，一个存放的是正在刷新的点集
        possibleResultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = null;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }

        // 获取扫码区域
        framingRect = cameraManager.getFramingRect();
        // 根据实际屏幕预览区域获取对应的显示到界面上的可视区域
        Rect previewFrame = cameraManager.getPreviewFramingRect();
        // Drawing needs both rectangles: framingRect for placement and previewFrame for scaling
        // the points.
        if (framingRect == null || previewFrame == null) {
            return;
        }

        // 上下左右和相框的距离
        int small1 = 1;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        boolean hasResult = resultBitmap != null;       // 通过hasResult判断当前状态是否扫码成功

        // 画出扫码框外面的阴影部分，共四个部分
        // 扫码框的上边到屏幕上边
        paint.setColor(hasResult ? resultColor : maskColor);
        // The top and bottom strips span the full width, and the left and right strips fill
        // between them beside the frame, so the four strips do not overlap.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        // 扫码框的左边面到屏幕做边缘
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + small1, paint);
        // 扫码框的右边到屏幕右边
        canvas.drawRect(framingRect.right + small1, framingRect.top, width, framingRect.bottom + small1, paint);
        // 扫码框的下边到屏幕下边
        canvas.drawRect(0, framingRect.bottom + small1, width, height, paint);

        // 以下是画扫码框的各个边
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        canvas.drawRect(framingRect, paint);

        // 扫码框上面的一点，左侧小端
        int left2 = framingRect.left + CORNER_INSET - small1;
        // 扫码框上面的一点，右侧小端
        int right2 = framingRect.right - CORNER_INSET + small1;
        // 扫码框下面的一点，左侧小端
        int bottom2 = framingRect.bottom - CORNER_INSET + small1;
        // 扫码框上面的一点，顶部小端
        int top2 = framingRect.top + CORNER_INSET - small1;
        paint.setStrokeWidth(CORNER_WIDTH);     // cornerWidth单位为像素，即8像素
        // 左上角
        int q = 2;
        canvas.drawLine(left2, top2 - q, left2, top2 + cornerLength, paint);
        canvas.drawLine(left2, top2, left2 + cornerLength, top2, paint);


        canvas.drawLine(right2, top2, right2, top2 + cornerLength, paint);
        canvas.drawLine(right2 + q, top2, right2 - cornerLength, top2, paint);

        canvas.drawLine(left2 - q, bottom2, left2 + cornerLength, bottom2, paint);
        canvas.drawLine(left2, bottom2, left2, bottom2 - cornerLength, paint);

        canvas.drawLine(right2, bottom2 + q, right2, bottom2 - cornerLength, paint);
        canvas.drawLine(right2, bottom2, right2 - cornerLength, bottom2, paint);
        // Switches back to FILL because the laser bar and the points are filled shapes.
        paint.setStyle(Paint.Style.FILL);
        // 扫码成功
        if (hasResult) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(RESULT_ALPHA);
            // A null source rect scales the whole bitmap into framingRect.
            canvas.drawBitmap(resultBitmap, null, framingRect, paint);
        } else {
            // Draw a "laser scanner" line through the middle to show decoding is active
            paint.setColor(laserColor);
            paint.setAlpha(LASER_ALPHAS[laserAlphaIndex]);
            // Advances and wraps the index; for example, index 7 goes back to 0.
            laserAlphaIndex = (laserAlphaIndex + 1) % LASER_ALPHAS.length;
            // The laser bar spans middle2 - 1 to middle2 + 2, a 3-pixel band across the frame's
            // vertical center.
            int middle2 = framingRect.height() / 2 + framingRect.top;

            // 画扫码框里面部分的扫描线
            canvas.drawRect(framingRect.left + 2, middle2 - 1, framingRect.right - 1, middle2 + 2, paint);

            // 画当前预览区域的预览小点
            float scaleX = framingRect.width() / (float) previewFrame.width();
            // These ratios map point coordinates from the preview frame into the on-screen frame.
            // For example, a 600-pixel frame over a 300-pixel preview gives a scale of 2, so x =
            // 50 lands 100 pixels right of frameLeft.
            float scaleY = framingRect.height() / (float) previewFrame.height();

            // Local copies let the fields be swapped below while this draw keeps using the lists
            // it started with.
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = framingRect.left;
            int frameTop = framingRect.top;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // New points go into a fresh list, and the list just drawn becomes
                // lastPossibleResultPoints for one fainter pass in the next frame.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(RESULT_ALPHA);
                paint.setColor(possibleResultColor);
                // Locks the same list object that addPossibleResultPoint locks, so points are not
                // added during the iteration.
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                                + (int) (point.getY() * scaleY), SCANNER_PADDING, paint);
                    }
                }
            }

            // 画消息刷新的预览点，因为这些预览点将被界面刷新而清空
            if (currentLast != null) {
                // Older points use half the alpha and a 3-pixel radius, half the size of new ones,
                // so they fade out.
                paint.setAlpha(RESULT_ALPHA / 2);
                paint.setColor(possibleResultColor);
                synchronized (currentLast) {
                    float radius = SCANNER_PADDING / 2.0f;
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                                + (int) (point.getY() * scaleY), radius, paint);
                    }
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            // 每个刷新周期都只刷新扫描框的内容
            postInvalidateDelayed(ANIMATION_DELAY_MS, framingRect.left - SCANNER_PADDING, framingRect.top - SCANNER_PADDING,
                    framingRect.right + SCANNER_PADDING, framingRect.bottom + SCANNER_PADDING);
        }
    }

    /**
     * Returns the frame stored by the last draw. It is null before any draw got past the
     * camera-manager check.
     */
    public Rect getR() {
        return framingRect;
    }

    public void clearResultBitmap() {
        // The field is cleared before the bitmap is recycled, so later draws see null rather than
        // a recycled bitmap. invalidate then brings back the live scanning display.
        Bitmap bitmap = resultBitmap;
        resultBitmap = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        invalidate();
    }

    /**
     * Draw a bitmap with the result points highlighted instead of the live scanning display.
     *
     * @param resultBitmap An image of the result.
     */
    public void setResultBitmap(Bitmap resultBitmap) {
        // A non-null bitmap puts onDraw in the result state, which stops the laser's
        // self-scheduled redraws. clearResultBitmap later recycles this bitmap.
        this.resultBitmap = resultBitmap;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Caps the list: once it passes 20 points, the oldest are dropped so 10 remain. For
            // example, at 21 points the first 11 are removed.
            if (size > 20) {
                // trim it
                size = size - 10;
                points.subList(0, size).clear();
            }
        }
    }
}
