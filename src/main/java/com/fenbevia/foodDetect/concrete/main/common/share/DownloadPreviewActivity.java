/*
 * Reuses the share preview screen to save the captured poster instead of sending it.
 * createSaveIntent builds the parent's intent with platform 0 and points it at this class. The
 * shareBitmap override writes the capture as a JPEG in the share cache directory, shows the saved
 * path in a toast and copies the file to the gallery.
 */
package com.fenbevia.foodDetect.concrete.main.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.Md5Util;

import java.util.Locale;

public class DownloadPreviewActivity extends SharePreViewActivity {

    public static Intent createSaveIntent(Context context, FoodItem foodItem) {
        Intent intent = createIntent(context, 0, foodItem);
        intent.setClass(context, DownloadPreviewActivity.class);
        return intent;
    }

    @Override
    protected void shareBitmap(View container, Bitmap bitmap, int platform, FoodItem foodItem) {
        String path = AppUtils.getShareCacheDir();
        // The file name comes from an MD5 of the source image path, so saving the same food again
        // reuses the same name.
        String fileName = "share_".concat(Md5Util.md5Upper(foodItem.getImage())).concat(".jpg");
        path = path.concat(fileName);
        BitmapUtil.saveJpegBelowLimit(bitmap, path);
        showToast(String.format(Locale.CHINA, "分享截图已保存在%s", path));
        AppUtils.saveImageToGallery(path, fileName);
    }
}
