/*
 * Renders strings as black-and-white ARGB_8888 bitmaps with ZXing. One path turns a one-row
 * CODE_128 matrix into vertical bars; the other copies a QR matrix pixel by pixel and can scale a
 * logo onto its centre. Both public methods print encoding failures and return null, so callers
 * must handle a null bitmap.
 */
package com.fenbevia.foodDetect.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class BarcodeUtil {

    /**
     * 创建条形码
     *
     * @param content  条形码内容
     * @param barWidth 条形码宽度
     * @param height   条形码高度
     * @return 条形码 Bitmap
     */
    public static Bitmap createBarcode(String content, int barWidth, int height) {
        Bitmap result = null;
        try {
            // Uri.encode percent-escapes the content first, so non-ASCII text reaches CODE_128 as
            // ASCII escape sequences. A height of 1 is requested because every row of a linear
            // barcode is identical.
            BitMatrix matrix = new MultiFormatWriter().encode(Uri.encode(content),
                    BarcodeFormat.CODE_128, barWidth, 1);
            int srcWidth = matrix.getWidth();
            // The bitmap takes the matrix width, which can differ from barWidth; height only sets
            // how tall each bar is drawn.
            result = Bitmap.createBitmap(srcWidth, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < srcWidth; i++) {
                int[] pixels = new int[height];
                Arrays.fill(pixels, matrix.get(i, 0) ? Color.BLACK : Color.WHITE);
                // Each column i is written as a strip 1 pixel wide and height pixels tall. The
                // strip is all black or all white, according to matrix cell (i, 0).
                result.setPixels(pixels, 0, 1, i, 0, 1, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 生成QR二维码
     *
     * @param content  二维码内容
     * @param barWidth 二维码宽度
     * @param height   二维码高度
     * @return 二维码
     */
    public static Bitmap createQrCode(String content,
                                      int barWidth,
                                      int height,
                                      Bitmap logo) {

        try {
            // 内容为空时不生成
            if (content == null || "".equals(content)) {
                return null;
            }

            // 生成二维矩阵
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //内容所使用字符集编码
            // Level H keeps the code readable with about 30 percent of it obscured, which leaves
            // room for the centred logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置二维码容错率
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, barWidth, height, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[barWidth * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < barWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row with a stride of barWidth. For barWidth
                        // 200, cell (3, 2) lands at index 2 * 200 + 3 = 403.
                        pixels[y * barWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * barWidth + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(barWidth, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, barWidth, 0, 0, barWidth, height);

            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 往二维码上添加logo
     *
     * @param qrBitmap 二维码图片
     * @param logo     logo图片
     * @return 新二维码图片
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logo) throws Exception {
        if (qrBitmap == null) {
            return null;
        }

        if (logo == null) {
            return qrBitmap;
        }

        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-sized code yields null. A null or zero-sized logo returns the code unchanged.
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }

        // logo 尺寸为0时不叠加，原样返回二维码
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }

        // The scale makes the logo one fifth of the QR width. Example: a 500-pixel code and a
        // 200-pixel logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide.
        float scale = qrWidth * 1.0f / 5.0f / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(qrBitmap, 0, 0, null);
        // The canvas is scaled about the centre and the logo is drawn centred in unscaled
        // coordinates, so the shrunken logo stays centred on the code.
        canvas.scale(scale, scale, qrWidth / 2, qrHeight / 2);
        canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
}
