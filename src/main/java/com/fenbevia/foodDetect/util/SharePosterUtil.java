/*
 * Composes a share poster by drawing onto a mutable copy of a background resource: a square food
 * photo with a frame drawable over it, white bold title lines, a red, yellow or green level icon,
 * and centred lines for the item detail or calories and the account name. Positions are fractions
 * of the background's width or height, and text sizes scale from a 750-pixel-wide layout, so the
 * poster keeps its proportions at any background resolution. It can also snapshot a laid-out view
 * into a new bitmap.
 */
package com.fenbevia.foodDetect.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

public class SharePosterUtil {
    public static final float PHOTO_SCALE = 0.921f;

    public static final float PADDING_LEFT_RATIO = 0.082f;

    public static final float SUB_TEXT_Y_RATIO = 0.524f;

    public static final float NAME_Y_RATIO = 0.482f;

    public static final float PRICE_Y_RATIO = 0.630f;

    public static final float CATEGORY_Y_RATIO = 0.690f;

    public static final float PICTURE_Y_RATIO = 0.049f;

    public static final float PICTURE_X_RATIO = 0.041f;

    public static final int TITLE_TEXT_SIZE = 46;

    public static final int SMALL_TEXT_SIZE = 26;

    public static final float ICON_HEIGHT_RATIO = 0.0419f;

    public static Bitmap createSharePoster(FoodItem foodItem, String image) {
        Resources res = AppManager.getInstance().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.pic_share_bg, options);
        // Bitmaps decoded from resources are immutable, so drawing needs this mutable ARGB_8888
        // copy; the returned poster is this copy.
        Bitmap result = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);

        float width = canvas.getWidth();
        float height = canvas.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap srcBitmap = BitmapFactory.decodeFile(image, option);
        // The photo is scaled to a square of 0.921 × background width; a 750-pixel-wide background
        // gives a side of about 690.75 pixels.
        Bitmap photoBitmap = BitmapScaler.scaleBitmap(srcBitmap, width * PHOTO_SCALE, width * PHOTO_SCALE);

        canvas.drawBitmap(photoBitmap, PICTURE_X_RATIO * width, PICTURE_Y_RATIO * height, null);
        Drawable drawable = ContextCompat.getDrawable(AppManager.getInstance(), R.drawable.bg_food_picture);
        // The frame uses the photo's own origin and scaled size, so it overlays the photo exactly;
        // it must be drawn after the photo to sit on top.
        drawable.setBounds((int) (PICTURE_X_RATIO * width),
                (int) (PICTURE_Y_RATIO * height),
                (int) (PICTURE_X_RATIO * width) + photoBitmap.getWidth(),
                photoBitmap.getHeight() + (int) (PICTURE_Y_RATIO * height));
        drawable.draw(canvas);

        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        // For a 1500-pixel-wide background the size is 46 × 1500 / 750 = 92 pixels.
        paint.setTextSize(TITLE_TEXT_SIZE * width / 750);

        // 标题基线
        canvas.drawText(foodItem.getSubtitle(),
                PADDING_LEFT_RATIO * width,
                0.47399998f * height,
                paint);

        canvas.drawText(foodItem.getCalories(),
                PADDING_LEFT_RATIO * width,
                SUB_TEXT_Y_RATIO * height,
                paint);

        // The icon starts 10 pixels past the right edge of the subtitle, as measured with the bold
        // title paint.
        int iconLeft = (int) (paint.measureText(foodItem.getSubtitle()) + PADDING_LEFT_RATIO * width + 10.0f);

        int resId;
        switch (foodItem.getLevel()) {
            case R:
                resId = R.drawable.ico_red;
                break;
            case Y:
                resId = R.drawable.ico_yellow;
                break;
            case G:
                resId = R.drawable.ico_green;
                break;
            default:
                resId = R.drawable.ico_green;
        }

        Bitmap iconBitmap = BitmapFactory.decodeResource(res, resId, option);
        float iconHeight = ICON_HEIGHT_RATIO * height;
        // Keeps the icon's aspect ratio: with a height of 1334 the target height is about 55.9, so
        // a 40 × 20 icon becomes about 111.8 × 55.9.
        float iconWidth = iconHeight / iconBitmap.getHeight() * iconBitmap.getWidth();

        Bitmap scaleIconBitmap = BitmapScaler.scaleBitmap(iconBitmap, iconWidth, iconHeight);

        // Subtracting the icon height puts the icon's bottom edge on the same baseline as the
        // subtitle.
        canvas.drawBitmap(scaleIconBitmap, iconLeft,
                0.47399998f * height - scaleIconBitmap.getHeight(),
                null);

        paint.setColor(Color.BLACK);
        // With a valid session the detail text is drawn in the still-bold title font; otherwise
        // the calories are drawn in the default typeface at the same size.
        if (AppManager.getInstance().getSessionPrefs().isSessionValid()) {
            canvas.drawText(foodItem.getDetail(),
                    centerXOf(foodItem.getDetail(), canvas, paint),
                    PRICE_Y_RATIO * height,
                    paint);
        } else {
            paint.setTypeface(null);
            canvas.drawText(foodItem.getCalories(),
                    centerXOf(foodItem.getCalories(), canvas, paint),
                    PRICE_Y_RATIO * height,
                    paint);
        }

        paint.setTypeface(null);
        paint.setTextSize(SMALL_TEXT_SIZE * width / 750);
        paint.setColor(ContextCompat.getColor(AppManager.getInstance(), R.color.gray_dark));

        String name = new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid()).getName();
        canvas.drawText(name,
                centerXOf(name, canvas, paint),
                CATEGORY_Y_RATIO * height,
                paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The photo and icon pixels are already drawn into the result, so the intermediate bitmaps
        // can be freed here.
        if (iconBitmap != null) {
            iconBitmap.recycle();
        }

        if (scaleIconBitmap != null) {
            scaleIconBitmap.recycle();
        }

        if (srcBitmap != null) {
            srcBitmap.recycle();
        }

        if (photoBitmap != null) {
            photoBitmap.recycle();
        }

        return result;
    }

    public static float centerXOf(String text, Canvas canvas, Paint paint) {
        float textWidth = paint.measureText(text);
        // For a 750-pixel canvas and 300-pixel text this gives 225; text wider than the canvas
        // gives a negative start.
        return (canvas.getWidth() - textWidth) / 2;
    }

    /**
     * The view must already have a non-zero size, since creating a bitmap with zero width or
     * height throws.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Re-applies the view's current bounds before drawing, so the view draws at its present
        // size.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }
}
