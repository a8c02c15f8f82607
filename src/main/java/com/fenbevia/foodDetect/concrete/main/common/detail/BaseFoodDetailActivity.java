/*
 * Shared base for food detail screens. initialize reads the DeviceEntry passed under the "detail"
 * extra, shows its image and name, adds the interact and material fragments, and starts a
 * FoodDetailRequest with this activity as listener. When the request answers, onValue marks the
 * name with a level icon and hands the FoodInfo to the subclass through onDetectResult. It then
 * pushes the details and nutrition data into the MaterialFragment. Subclasses supply the interact
 * fragment and the result handling.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.ShareActivity;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.base.bean.Nutrient;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientAmount;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFoodDetailActivity extends ShareActivity implements ValueListener<Object> {

    public static final String INTERACT_TAG = "interact";
    public static final String MATERIAL_TAG = "material";

    private DeviceEntry detail;
    private ImageView imageView;
    private TextView nameView;

    /**
     * The intent carries only the extra and sets no target class, so the caller must set the
     * component before starting it.
     */
    public static Intent createIntent(DeviceEntry detail) {
        Intent intent = new Intent();
        intent.putExtra("detail", detail);
        return intent;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        setContentView(R.layout.food_detail_layout);

        detail = (DeviceEntry) getIntent().getSerializableExtra("detail");
        // Without an entry or its device there is no name, image or uuid to load, so the screen
        // closes before any view is touched.
        if (detail == null || detail.getDevice() == null) {
            finish();
            return;
        }

        imageView = (ImageView) findViewById(R.id.common_image_view);
        int width = BitmapUtil.getScreenDimension(this, 0);
        ViewUtil.setViewSize(imageView, width, 5, 4);
        String path = detail.getRemark();
        loadImage(TextUtils.isEmpty(path) ? "" : path.startsWith("http") ? path : "file://" + path);

        nameView = (TextView) findViewById(R.id.name);
        setFoodName(detail.getDevice().getName() == null ? "" : detail.getDevice().getName());

        // After recreation the fragment manager restores both fragments by tag, so adding them
        // again would stack duplicates. The request below still runs again each time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.common_interact, createInteractFragment(INTERACT_TAG), INTERACT_TAG)
                    .add(R.id.common_material, new MaterialFragment(), MATERIAL_TAG)
                    .commit();
        }

        createLoader(detail).executeAsync();
    }

    @Override
    public void onValue(Object what, int code, ObservableResult from) {
        // Results can arrive after the screen has started closing, and touching its views is then
        // skipped.
        if (isFinishing()) {
            return;
        }

        switch (code) {
            case FoodDetailRequest.REQUEST_TYPE:
                FoodInfo foodInfo = (FoodInfo) what;
                // The level letter picks the icon shown to the right of the name. Any other level
                // leaves the drawables unchanged.
                switch (foodInfo.getLevel()) {
                    case G:
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green, 0);
                        break;
                    case R:
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red, 0);
                        break;
                    case Y:
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow, 0);
                        break;
                    default:
                        break;
                }
                onDetectResult(foodInfo);
                showMaterials(foodInfo.getDetails(), foodInfo.getNutritionData());
                break;
            default:
                break;
        }
    }

    protected abstract Fragment createInteractFragment(String tag);

    protected FoodDetailRequest createLoader(DeviceEntry detail) {
        return new FoodDetailRequest(detail.getName(), detail.getDevice().getUuid(), this, this, this);
    }

    protected abstract void onDetectResult(FoodInfo foodInfo);

    public DeviceEntry getDetail() {
        return detail;
    }

    protected void showMaterials(List<NutrientAmount> list, List<Nutrient> nutritionData) {
        MaterialFragment fragment = (MaterialFragment) getSupportFragmentManager()
                .findFragmentByTag(MATERIAL_TAG);
        // If the fragment is missing or not added, the data is dropped. A null list is replaced by
        // an empty one so the adapter always receives a list.
        if (fragment != null && fragment.isAdded()) {
            fragment.setMaterials(list == null ? new ArrayList<NutrientAmount>(0) : list);
            fragment.showWeights(nutritionData);
        }
    }

    protected void setFoodName(String name) {
        if (nameView != null) {
            nameView.setText(name == null ? "" : name);
        }
    }

    protected void loadImage(String path) {
        if (imageView != null) {
            ImageLoaderManager.getInstance().loadWithPlaceholder(path == null ? "" : path,
                    R.drawable.pic_empty2, imageView);
        }
    }
}
