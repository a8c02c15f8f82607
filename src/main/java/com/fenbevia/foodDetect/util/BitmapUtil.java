/*
 * Static helpers for Android bitmaps: screen size and unit conversion, rotation from the EXIF
 * orientation, decoding files and resources at a reduced sample size, JPEG loops that lower
 * quality until the output fits a size in kilobytes, and circular or rounded-corner masks.
 * Decoding paths chain together: loadBitmapFixOrientation reads the EXIF angle, decodes with a
 * sample size chosen by file size, then calls rotateBitmap. loadScaledBitmap and scaleBitmapToFit
 * decode at a smaller size and pass the result through recompressBelowLimit. compressToBytes
 * recycles a non-null input, and bitmapToByteArrayWithQuality does so when asked, so callers must
 * not touch that bitmap afterwards. The screen-based sample sizes read the default display through
 * AppManager.
 */
package com.fenbevia.foodDetect.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.graphics.Color;

import com.fenbevia.foodDetect.app.AppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every member is static, so the class is used without creating instances.
 */
public final class BitmapUtil {

    /**
     * 屏幕截取宽度
     */
    public static final int DIMENSION_WIDTH = 0;
    /**
     * 屏幕截取高度
     */
    public static final int DIMENSION_HEIGHT = 1;
    /**
     * Kilobyte ceiling used by recompressBelowLimit, compressToBytes and saveJpegBelowLimit;
     * compressToBytes divides by 1014 rather than 1024, so its kilobyte is slightly smaller.
     */
    public static final int MAX_SIZE_KB = 512;

    /**
     * 获得屏幕的宽度和高度
     */
    public static int getScreenDimension(final Activity activity, final int dimension) {
        int result = 0;

        DisplayMetrics dm = new DisplayMetrics();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // Any dimension value other than the two constants returns 0.
        switch (dimension) {
            case DIMENSION_WIDTH:
                result = dm.widthPixels;
                break;
            case DIMENSION_HEIGHT:
                result = dm.heightPixels;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * 获取列表中每个item的图片宽度，已减去5dp的空白
     */
    public static int getGridItemWidth(final Activity activity, final int count) {
        DisplayMetrics dm = new DisplayMetrics();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // The integer division happens first: on a 1080 px screen with density 3 and count 3, the
        // result is 1080 / 3 = 360 minus dpToPxFloat(5) = 15, which gives 345. A count of 0 throws
        // ArithmeticException.
        return dm.widthPixels / count - dpToPxFloat(activity, 5);

    }

    /**
     * 测量view的宽和高
     */
    public static void measureView(final View view) {
        int width, height;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A view with no layout params is measured as MATCH_PARENT wide and WRAP_CONTENT tall.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (p != null) {
            // The parent spec 0 means size 0 in UNSPECIFIED mode, so a fixed width becomes EXACTLY
            // that width, while MATCH_PARENT and WRAP_CONTENT become UNSPECIFIED with size 0.
            width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        } else {
            width = 0;
        }

        int lpHeight = 0;

        if (p != null) {
            lpHeight = p.height;
        }
        // Only a positive fixed height is measured exactly; MATCH_PARENT (-1), WRAP_CONTENT (-2)
        // and 0 fall back to UNSPECIFIED.
        if (lpHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        if (view != null) {
            // After this call the sizes are read through getMeasuredWidth and getMeasuredHeight.
            view.measure(width, height);
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(final Context context, final float pxValue) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 100 px
        // at density 3 is 33.33 + 0.5, which casts to 33. A non-positive density returns the px
        // value truncated.
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(final Context context, final int dpValue) {
        // applyDimension multiplies by density and the cast truncates rather than rounds, so at
        // density 1.5, 5 dp gives 7.5 and becomes 7, where dpToPxFloat gives 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPxFloat(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            return (int) dpValue;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(final Context context, final float pxValue) {
        // scaledDensity also includes the user's font size setting; rounding works as in pxToDp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        if (fontScale <= 0) {
            return (int) pxValue;
        }
        return (int) (pxValue / fontScale + 0.5f);
    }

    @Deprecated
    public static int spToPx(final Context context, final float spValue) {
        // Inverse of pxToSp: 14 sp with a scaledDensity of 3 gives 42 + 0.5, which casts to 42.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        if (fontScale <= 0) {
            return (int) spValue;
        }
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 读取照片旋转角度
     */
    public static int readPictureDegree(final String path) {
        // Only the three pure rotation orientations map to an angle; mirrored, transposed and
        // undefined orientations, and a file whose EXIF cannot be read, all give 0.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            final ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            final int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates about the centre with filtering; createBitmap sizes the result to the rotated
     * bounds, so 90 or 270 degrees swaps width and height. If any exception is thrown, the input
     * bitmap is returned.
     */
    public static Bitmap rotateBitmap(final Bitmap bitmap, final int degrees) {
        final Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        Bitmap bits = bitmap;
        try {
            bits = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return bits;
    }

    /**
     * Translucent or transparent drawables get ARGB_8888 so alpha is kept; opaque ones use the
     * 16-bit RGB_565. A drawable with no intrinsic size (-1) makes createBitmap throw
     * IllegalArgumentException, and that, like running out of memory, returns null.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } catch (final OutOfMemoryError ex) {
            ex.printStackTrace();
            bitmap = null;
        } catch (final IllegalArgumentException ex) {
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static boolean saveJpeg(final String filename, final Bitmap bm, final boolean isRecusive) {
        boolean savePicResult = false;

        // A null filename or bitmap returns false without touching the file system.
        if (filename != null && bm != null) {
            final File file = new File(filename);

            try {
                final FileOutputStream of = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, of);
                // The result becomes true as soon as compress returns without throwing.
                savePicResult = true;
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final OutOfMemoryError e) {
                // On OutOfMemoryError the save is retried once, because the retry passes false; a
                // target that cannot be opened returns false.
                if (isRecusive) {
                    savePicResult = saveJpeg(filename, bm, false);
                }
            }
        }
        return savePicResult;
    }

    public static Bitmap loadBitmapFixOrientation(final String path, final boolean fixOrientation) {
        int angle = 0;
        // The angle is read only when asked for; otherwise rotateBitmap receives 0.
        if (fixOrientation) {
            angle = BitmapUtil.readPictureDegree(path);
        }
        final File file = new File(path);
        Bitmap bitmap = null;
        try {
            if (file.exists()) {
                // The size in MiB picks the sample size. A 1.5 MB file (1.2 to under 2) decodes
                // with 7, 2 MB or more with 8, 0.7 to 1.2 with 5, 0.4 to 0.7 with 2, and smaller
                // files at full size. The decoder may round 7 and 5 down to a power of two.
                final double fileSize = file.length() / (1024.0 * 1024.0);
                if (fileSize >= 1.2 && fileSize < 2) {
                    final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inJustDecodeBounds = false;
                    bfOptions.inSampleSize = 7;
                    bitmap = BitmapFactory.decodeFile(path, bfOptions);
                } else if (fileSize >= 2) {
                    final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inJustDecodeBounds = false;
                    bfOptions.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(path, bfOptions);
                } else if (fileSize >= 0.7 && fileSize < 1.2) {
                    final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inJustDecodeBounds = false;
                    bfOptions.inSampleSize = 5;
                    bitmap = BitmapFactory.decodeFile(path, bfOptions);
                } else if (fileSize >= 0.4 && fileSize < 0.7) {
                    final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inJustDecodeBounds = false;
                    bfOptions.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(path, bfOptions);
                } else {
                    final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    bfOptions.inJustDecodeBounds = false;
                    bfOptions.inSampleSize = 1;
                    bitmap = BitmapFactory.decodeFile(path, bfOptions);
                }
            } else {
                return null;
            }
        } catch (final OutOfMemoryError e) {
            // Running out of memory while decoding returns null instead of propagating.
            return null;
        }

        // The EXIF angle is read from the file before decoding and applied after; a null decode
        // result returns null without rotation.
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapUtil.rotateBitmap(bitmap, angle);
        return bitmap;
    }

    public static BitmapFactory.Options createThumbnailOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Only outWidth and outHeight are preset, to 240 by 320 (240 * 4 / 3). These are fields
        // the decoder writes, so a decode that uses these options replaces them, and no sample
        // size is set.
        final int Dimension_Size = 240;
        options.outWidth = Dimension_Size;
        options.outHeight = Dimension_Size * 4 / 3;

        return options;
    }

    /**
     * 重新压缩图片<=limit
     */
    public static Bitmap recompressBelowLimit(final Bitmap sourceBitmap) {
        // Encodes to JPEG with lower and lower quality until the output is at most MAX_SIZE_KB,
        // then decodes those bytes into a new bitmap; the source is left as it is.
        Bitmap result = sourceBitmap;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // Quality 100 is encoded twice, because the loop compresses again at the current value
        // before stepping down by 10. The lowest quality tried is 20: after compressing at 20,
        // options becomes 10 and the loop stops without compressing at it.
        result.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (true) {
            // Integer division floors, so 512.9 KB counts as 512 and fits.
            final int size = baos.toByteArray().length / 1024;
            if (size <= MAX_SIZE_KB || options <= 10) {
                break;
            }
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        System.out.println("graphic length " + baos.toByteArray().length);

        final ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // JPEG carries no alpha, so the decoded bitmap is opaque, with the source's pixel size and
        // compression artefacts.
        result = BitmapFactory.decodeStream(isBm, null, null);
        return result;
    }

    /**
     * 压缩图片 <=limit
     */
    public static byte[] compressToBytes(final Bitmap sourceBitmap) {
        // A null bitmap gives an empty array, not null.
        if (sourceBitmap == null) {
            return new byte[]{};
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        final int dev = 1014;
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality keeps falling by 10 each pass until the size fits or quality 0 has been tried,
        // in which case the quality-0 result is kept.
        while (true) {
            // An output passes when it is shorter than 513 * 1014 = 520182 bytes.
            final int size = baos.toByteArray().length / dev;
            if (size <= MAX_SIZE_KB || options < 0) {
                break;
            } else {
                baos.reset();
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            options -= 10;
        }

        // The caller's bitmap is recycled here, so it cannot be drawn or compressed after this
        // call.
        sourceBitmap.recycle();
        return baos.toByteArray();
    }

    public static void saveJpegBelowLimit(final Bitmap sourceBitmap, final String filepath) {
        // Uses the same loop as saveJpegUnderSize, with MAX_SIZE_KB as the limit.
        BitmapUtil.saveJpegUnderSize(sourceBitmap, filepath, MAX_SIZE_KB);
    }

    /**
     * 重新压缩图片
     */
    public static void saveJpegUnderSize(final Bitmap sourceBitmap, final String filepath, final int maxsize) {
        // A null bitmap writes nothing and creates no file.
        if (sourceBitmap != null) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The same quality is compressed twice before stepping down by 5; quality stops at 0,
            // so the result may still exceed maxsize.
            while (true) {
                final int size = baos.toByteArray().length / 1024;
                if (size <= maxsize || options < 0) {
                    break;
                }
                baos.reset();
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 5;
            }

            FileOutputStream fos;
            try {
                // Creates or truncates the file at filepath. If its parent directory does not
                // exist, the resulting FileNotFoundException, which is an IOException, is caught
                // and printed.
                fos = new FileOutputStream(new File(filepath));
                fos.write(baos.toByteArray());
                fos.close();
                baos.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩图片文件 <=maxSizeInKb
     */
    public static void compressFileTo(final String sourceFilepath, final String targetFilepath, final int maxSizeInKb) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the whole source at full resolution with alpha. A source that cannot be decoded
        // gives null, which saveJpegUnderSize skips, so no target file is written.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The decoded bitmap is held strongly until it has been saved and recycled.
        final Bitmap bitmap = BitmapFactory.decodeFile(sourceFilepath, options);

        saveJpegUnderSize(bitmap, targetFilepath, maxSizeInKb);

        // Recycling is done here because saveJpegUnderSize leaves its input bitmap intact.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * hw and hh are the bounds for the longer side of landscape and portrait images; the decoded
     * bitmap is then squeezed under MAX_SIZE_KB.
     */
    public static Bitmap loadScaledBitmap(final String path, final float hw,
                                          final float hh) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;

        final int w = opts.outWidth;
        final int h = opts.outHeight;
        int room;
        // Only the longer side is compared with its bound: a 4000x3000 image with hw 800 gets 4000
        // / 800 = 5. A square image, or one whose longer side is within its bound, uses 1.
        if (w > h && w > hw) {
            room = (int) (opts.outWidth / hw);
        } else if (w < h && h > hh) {
            room = (int) (opts.outHeight / hh);
        } else {
            room = 1;
        }

        // Guards against a ratio that is not positive, such as one produced by a negative bound.
        if (room > 0) {
            opts.inSampleSize = room;
        } else {
            opts.inSampleSize = 1;
        }

        // A failed decode returns null here, which is returned as is.
        Bitmap result = BitmapFactory.decodeFile(path, opts);
        if (result == null) {
            return null;
        }
        // The sampled bitmap is encoded again to fit MAX_SIZE_KB and decoded into a new bitmap.
        result = recompressBelowLimit(result);
        return result;
    }

    /**
     * 先压缩图片，再按给定的宽高采样缩小
     */
    public static Bitmap scaleBitmapToFit(final Bitmap source, final float hw,
                                          final float hh) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // All sampling below works on these JPEG bytes, not on the source bitmap. An encoding
        // larger than 1024 KB is replaced by one at quality 50.
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 大于1M继续处理
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        final ByteArrayInputStream boundsStream = new ByteArrayInputStream(
                baos.toByteArray());

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // The bounds come from the JPEG, which has the same pixel size as the source.
        BitmapFactory.decodeStream(boundsStream, null, opts);
        opts.inJustDecodeBounds = false;

        final int w = opts.outWidth;
        final int h = opts.outHeight;
        // Same longer-side rule as loadScaledBitmap, but room starts at 1, so the square and
        // within-bounds cases need no else branch.
        int room = 1;
        if (w > h && w > hw) {
            room = (int) (opts.outWidth / hw);
        } else if (w < h && h > hh) {
            room = (int) (opts.outHeight / hh);
        }

        if (room > 0) {
            opts.inSampleSize = room;
        } else {
            opts.inSampleSize = 1;
        }

        // A second stream is needed because the bounds pass has read the first one to its end.
        final ByteArrayInputStream imageStream = new ByteArrayInputStream(
                baos.toByteArray());

        Bitmap result = BitmapFactory.decodeStream(imageStream, null, opts);
        result = recompressBelowLimit(result);
        return result;
    }

    /**
     * 裁剪为圆形图片
     */
    public static Bitmap toRoundBitmap(final Bitmap bitmap) {
        float roundPx = 0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float clipLeft = 0f;
        float clipTop = 0f;
        float clipRight = 0f;
        float clipBottom = 0f;

        // The square side is the shorter dimension. A tall image keeps its top square,
        // (0,0)-(w,w); a wide one keeps its centred square. For 300x200, clipLeft is 50, the
        // source rect is (50,0,250,200), and the output is 200x200 with radius 100.
        if (width <= height) {
            roundPx = width / 2;
            clipLeft = 0;
            clipTop = 0;
            clipRight = width;
            clipBottom = width;


            height = width;
        } else {
            roundPx = height / 2;
            clipLeft = (width - height) / 2;
            clipTop = 0;
            clipRight = width - clipLeft;
            clipBottom = height;

            width = height;
        }

        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect srcRect = new Rect((int) clipLeft, (int) clipTop, (int) clipRight, (int) clipBottom);
        final Rect dstRect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(dstRect);


        paint.setAntiAlias(true);
        // Clearing to transparent leaves everything outside the disc at alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        // The grey only marks the mask; what SRC_IN uses is its full alpha.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the bitmap only where the mask already has alpha, which cuts it to the
        // circle. The input bitmap is not recycled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        return output;
    }

    /**
     * 将图片的四个角改成圆角
     */
    public static Bitmap toRoundedCorners(final Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight()));
            // The 14 px radius is fixed, whatever the bitmap size or screen density.
            final float roundPx = 14f;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    rect, paint);
            return output;
        } catch (final Exception e) {
            // Any Exception, such as the IllegalArgumentException thrown for a zero-size bitmap,
            // returns the unmasked input; an OutOfMemoryError still propagates.
            return bitmap;
        }
    }

    public static Bitmap loadResourceBitmap(final int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size comes from a bounds-only decode of the same resource before the real
        // decode.
        options.inSampleSize = calculateResourceSampleSize(resId);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(AppManager.getInstance().getResources(), resId, options);
    }

    public static int calculateResourceSampleSize(final int resId) {
        int inSampleSize;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(AppManager.getInstance().getResources(), resId, options);

        int width;
        int height;
        final WindowManager manager = (WindowManager) AppManager.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point p = new Point();
        display.getSize(p);
        width = p.x;
        height = p.y;
        // Screens are bucketed: a width up to 720 targets 720, otherwise 1080; a height up to 1280
        // targets 1280, otherwise 1920.
        if (width <= 720) {
            width = 720;
        } else {
            width = 1080;
        }

        if (height <= 1280) {
            height = 1280;
        } else {
            height = 1920;
        }

        // 取最小的采样率，使宽高与目标尺寸的比例都不超过它
        for (inSampleSize = 1; options.outWidth / width > inSampleSize
                || options.outHeight / height > inSampleSize; inSampleSize++) {
        }
        // For a 4000x3000 image on a 1080x2340 screen, 4000 / 1080 = 3 and 3000 / 1920 = 1, so the
        // loop stops at 3. A resource that cannot be decoded leaves the bounds non-positive, which
        // gives 1.
        return inSampleSize;
    }

    /**
     * 根据屏幕尺寸缩小后加载图片文件
     */
    public static Bitmap loadSampledBitmap(final String fileName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateFileSampleSize(fileName);
        options.inJustDecodeBounds = false;

        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(fileName, options);
    }

    public static int calculateFileSampleSize(final String fileName) {
        int inSampleSize;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A missing or unreadable file leaves outWidth and outHeight non-positive, so the loop
        // below returns 1.
        BitmapFactory.decodeFile(fileName, options);

        int width;
        int height;
        final WindowManager manager = (WindowManager) AppManager.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point p = new Point();
        display.getSize(p);
        width = p.x;
        height = p.y;
        // Uses the same screen buckets and loop as calculateResourceSampleSize; the image width is
        // always compared with the screen width, whatever the orientation.
        if (width <= 720) {
            width = 720;
        } else {
            width = 1080;
        }

        if (height <= 1280) {
            height = 1280;
        } else {
            height = 1920;
        }

        // 取最小的采样率，使宽高与目标尺寸的比例都不超过它
        for (inSampleSize = 1; options.outWidth / width > inSampleSize
                || options.outHeight / height > inSampleSize; inSampleSize++) {
        }

        return inSampleSize;
    }

    public static byte[] bitmapToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        // Encodes at quality 100; recycling follows needRecycle.
        return BitmapUtil.bitmapToByteArrayWithQuality(bitmap, 100, needRecycle);
    }

    /**
     * Bitmap转byte数组
     */
    public static byte[] bitmapToByteArrayWithQuality(final Bitmap bitmap,
                                                      final int quality, final boolean needRecycle) {

        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression has to finish before recycling, because a recycled bitmap cannot be
        // compressed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
            // above.
            output.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将bitmap缩小到约400x400的面积
     */
    public static Bitmap scaleDownToArea(Bitmap bitmap) {
        final int sum = bitmap.getWidth() * bitmap.getHeight();
        final int expectedW = 400;
        final int expectedH = 400;
        final int expectedSum = expectedW * expectedH;
        // The integer ratio of pixel area to 160000 truncates, so an image shrinks only from twice
        // that area. For 1600x1200 = 1920000 the ratio is 12 and the scale is 1/sqrt(12), about
        // 0.289, which gives roughly 462x346, close to 160000 pixels.
        final int ratioSize = sum / expectedSum;
        if (ratioSize > 1) {
            final Matrix matrix = new Matrix();
            // The square root spreads the area reduction evenly over both sides. The input bitmap
            // is not recycled.
            final float scale = (float) (1 / Math.sqrt(ratioSize));
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), matrix, true);
        }
        return bitmap;
    }
}
