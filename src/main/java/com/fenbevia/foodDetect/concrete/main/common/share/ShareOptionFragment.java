/*
 * Dialog that shows a summary card of a recognized food item and offers four choices: share to
 * WeChat friends, share to moments, save the poster, or close and return to the main screen. The
 * FoodItem travels as a serializable argument under the key "bundle", which createArguments sets.
 * onCreateView reads that argument to fill in the image, name, traffic-light icon, calories,
 * detail and user name. onClick reads the argument again to decide which activity to start. When
 * the argument is missing, the card shows empty text and the red icon rather than failing.
 */
package com.fenbevia.foodDetect.concrete.main.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.concrete.base.bean.TrafficLight;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.fragment.BaseQueueDialogFragment;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;

@PageTrack(value = "share_food_pic")
public class ShareOptionFragment extends BaseQueueDialogFragment
        implements View.OnClickListener {

    /**
     * The key written here is the one both onCreateView and onClick read back, and subclasses
     * reuse it too.
     */
    public static Bundle createArguments(FoodItem foodItem) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("bundle", foodItem);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_option_layout, null);

        rootView.findViewById(R.id.common_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.common_timeline).setOnClickListener(this);
        rootView.findViewById(R.id.common_download).setOnClickListener(this);
        rootView.findViewById(R.id.common_close).setOnClickListener(this);

        String content;
        Bundle bundle = this.getArguments();
        FoodItem foodItem = bundle == null ? null : (FoodItem) bundle.getSerializable("bundle");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.common_image_view);
        // A null item yields an empty path, so the startsWith check below never sees null.
        String absoluteFilePath = foodItem == null ? "" : foodItem.getImage();

        ImageLoaderManager.getInstance()
                .loadWithPlaceholder(!absoluteFilePath.startsWith("http") ? "file://" + absoluteFilePath : absoluteFilePath, R.drawable.place_holder, imageView);

        TextView levelNameView = (TextView) rootView.findViewById(R.id.food_name);
        content = foodItem == null ? "" : foodItem.getSubtitle();

        levelNameView.setText(content);

        // A missing item or a null level both fall back to R, so the red icon is shown whenever
        // the level is unknown.
        TrafficLight level = foodItem == null ? TrafficLight.R : foodItem.getLevel();
        if (level == null)
            level = TrafficLight.R;

        switch (level) {
            case R:
                levelNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red, 0);
                break;
            case Y:
                levelNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow, 0);
                break;
            case G:
                levelNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green, 0);
                break;
            default:
                break;
        }

        TextView calories = (TextView) rootView.findViewById(R.id.common_calories);
        content = foodItem == null ? "" : foodItem.getCalories();

        calories.setText(content);

        TextView weight = (TextView) rootView.findViewById(R.id.common_number);
        content = foodItem == null ? "" : foodItem.getDetail();

        weight.setText(content);

        // The display name comes from per-user account prefs keyed by the current uid.
        AccountPrefs prefs = new AccountPrefs(getAppManager(), getAppManager().getUid());
        TextView textView = (TextView) rootView.findViewById(R.id.name);
        textView.setText(prefs.getName());

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = this.getArguments();
        // The item is read from the arguments again on every click rather than kept in a field, so
        // any change made to that item before delegating here is picked up.
        FoodItem obj = bundle == null ? null : (FoodItem) bundle.getSerializable("bundle");
        String sourceFilePath = obj == null ? "" : obj.getImage();

        switch (view.getId()) {
            case R.id.common_wechat:
            case R.id.common_timeline:
                if (obj != null) {
                    // platform code: 16 for WeChat friends, 8 for moments
                    int platform = view.getId() == R.id.common_wechat ? 16 : 8;

                    // The tracking event follows the platform chosen above, so friends and moments
                    // shares are reported separately.
                    String event = platform == 16 ? "wechat_friends_share" : "wechat_moments_share";
                    trackExit(event);
                    Intent intent = SharePreViewActivity.createIntent(view.getContext(), platform, obj);
                    startActivity(intent);
                }
                break;
            case R.id.common_download:
                // Saving requires a non-empty image path, while sharing only requires the item
                // itself. The save goes through DownloadPreviewActivity, which stores the poster
                // instead of sending it.
                if (!TextUtils.isEmpty(sourceFilePath)) {
                    String eventId = "download_pictuers_success";
                    trackExit(eventId);
                    Intent intent = DownloadPreviewActivity.createSaveIntent(view.getContext(), obj);
                    startActivity(intent);
                }
                break;
            case R.id.common_close:
                // Close starts the VIP or non-VIP main activity, depending on the session, with
                // CLEAR_TOP so that activities above an existing instance are removed. It then
                // dismisses the dialog.
                Intent intent = new Intent(getContext(), getAppManager().getUserSession().isVip() ? VipMainActivity.class : NonVipMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.dismiss();
                break;
        }
    }
}
