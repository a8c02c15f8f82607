/*
 * Renders a share poster for a food item and sends it. createIntent packs the item and a platform
 * code as extras, and initView fills the layout from them. initView then posts a task that decodes
 * the local image, captures the container as a bitmap and passes it to shareBitmap. shareBitmap
 * saves the bitmap and hands it to the inherited shareImage. When sharing completes, the activity
 * returns RESULT_OK, finishes and enqueues a ShareRequest for the platform. Subclasses change the
 * final step by overriding shareBitmap or captureView. The screen also closes when the container
 * is tapped or the activity is restarted.
 */
package com.fenbevia.foodDetect.concrete.main.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.ShareActivity;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.concrete.base.request.ShareRequest;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.foodDetect.util.SharePosterUtil;

import java.io.File;

public class SharePreViewActivity extends ShareActivity implements android.view.View.OnClickListener {

    /**
     * platform is the int code chosen by ShareOptionFragment (16 or 8), or 0 when
     * DownloadPreviewActivity reuses this intent.
     */
    public static Intent createIntent(Context context, int platform, FoodItem foodItem) {
        Intent intent = new Intent(context, SharePreViewActivity.class);

        intent.putExtra("bundle", foodItem);
        intent.putExtra("platform", platform);

        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.share_preview_layout);

        AccountPrefs prefs = new AccountPrefs(this, getAppManager().getUid());

        final FoodItem foodItem = (FoodItem) getIntent().getSerializableExtra("bundle");
        // A missing extra reads as 0.
        final int platform = getIntent().getIntExtra("platform", 0);

        // Without an item there is nothing to render, so the screen closes; the return stops the
        // rest of setup from dereferencing null.
        if (foodItem == null) {
            showToast("参数不合法");
            finish();
            return;
        }

        final View container = this.findViewById(R.id.container_id);
        container.setOnClickListener(this);

        TextView tv = ((TextView) this.findViewById(R.id.food_name));
        tv.setText(foodItem.getSubtitle() == null ? "" : foodItem.getSubtitle());

        // A null level leaves the name without an icon, unlike ShareOptionFragment, which falls
        // back to red.
        if (foodItem.getLevel() != null) {
            switch (foodItem.getLevel()) {
                case Y:
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow, 0);
                    break;
                case R:
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red, 0);
                    break;
                case G:
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green, 0);
                    break;
            }
        }

        tv = ((TextView) this.findViewById(R.id.common_calories));

        tv.setText(foodItem.getCalories() == null ? "" : foodItem.getCalories());

        tv = ((TextView) this.findViewById(R.id.share_tv_1));

        TextView secondLineView = ((TextView) this.findViewById(R.id.share_tv_2));
        // With no detail, the first line shows the user name and the second line is left as laid
        // out. With detail, VIP users see the detail and then their name. Other users see only
        // their name, and the second line is blanked.
        if (TextUtils.isEmpty(foodItem.getDetail())) {

            tv.setText(prefs.getName());

        } else {
            String firstLine = getAppManager().getUserSession().isVip() ? (foodItem.getDetail() == null ? "" : foodItem.getDetail()) : prefs.getName();
            tv.setText(firstLine);

            String secondLine = getAppManager().getUserSession().isVip() ? prefs.getName() : "";

            secondLineView.setText(secondLine);
        }

        final ImageView imageView = ((ImageView) this.findViewById(R.id.common_image_view));
        imageView.setOnClickListener(this);
        // Posting defers decoding and capture until after initView has returned, so the texts set
        // above are already in the views when the container is captured.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showToast("正在生成分享截图");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inJustDecodeBounds = false;
                    // The image path must be a local file here. If it cannot be decoded,
                    // decodeFile returns null and the poster is captured without a picture.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(foodItem.getImage(), options));

                    shareBitmap(container, captureView(container), platform, foodItem);

                } catch (RuntimeException e) {
                    // Any runtime failure during decode, capture or save is shown as a toast, and
                    // the screen closes instead of staying on a half-built poster.
                    e.printStackTrace();
                    showToast(e.getMessage());
                    finish();
                }

            }
        });
    }

    protected Bitmap captureView(View container) {
        return SharePosterUtil.captureView(container);
    }

    protected void shareBitmap(View container, Bitmap bitmap, int platform, FoodItem foodItem) {
        String path = AppUtils.getShareCacheDir();
        // The cache name is an MD5 of the source image path, so repeated shares of the same image
        // write to one file.
        String fileName = "share_".concat(Md5Util.md5Upper(foodItem.getImage()));
        path = path.concat(fileName);
        BitmapUtil.saveJpegBelowLimit(bitmap, path);
        // share with the captured image
        shareImage(platform, new UMImage(getAppManager(), new File(path)));
    }

    @Override
    protected void onShareDone(SHARE_MEDIA platform) {
        super.onShareDone(platform);

        // The result is set before finish so the caller receives RESULT_OK. The request is
        // enqueued afterwards, which still runs because finish only schedules the close.
        setResult(RESULT_OK);

        finish();

        new ShareRequest(platform).enqueue();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to this activity after leaving it, such as coming back from the share target,
        // closes it rather than showing the poster again.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only a tap on the container closes the preview; the image view's clicks fall to the
            // default branch and do nothing.
            case R.id.container_id:
                finish();
                break;
            default:
                break;
        }
    }
}
