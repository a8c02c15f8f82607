/*
 * Shows the name, calorie figure and level icon of one FoodDetailBean passed in through the
 * arguments, along with buttons to upgrade or capture again. createArguments builds the Bundle
 * that the host sets before adding the fragment. onViewCreated reads that Bundle back and asks the
 * host activity, through FoodDetailActionListener, whether each button should be shown. Clicks
 * start the matching activity and log an operation key.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.un_vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.pic_capture.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.dish_introduce.DishIntroduceActivity;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

public class UnVipFoodDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String ARG_FOOD = "food";
    /**
     * Stores the bean as a Parcelable under ARG_FOOD, the same key that onViewCreated reads.
     */
    public static Bundle createArguments(FoodDetailBean foodDetailBean) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_FOOD, foodDetailBean);
        return args;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_un_vip_food_detail, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_foodName);
        TextView caloriesTextView = (TextView) view.findViewById(R.id.tv_calories);
        view.findViewById(R.id.tv_activate).setOnClickListener(this);
        view.findViewById(R.id.capture_again).setOnClickListener(this);
        // The visibility checks run only when the host activity implements the interface;
        // otherwise both buttons keep their layout visibility. A false answer sets the button to
        // GONE, so it takes up no space.
        if (getActivity() instanceof FoodDetailActionListener) {
            boolean canUpgrade = ((FoodDetailActionListener) getActivity()).canUpgrade();
            if (!canUpgrade) view.findViewById(R.id.tv_activate).setVisibility(View.GONE);
            boolean canRecapture = ((FoodDetailActionListener) getActivity()).canRecapture();
            if (!canRecapture) view.findViewById(R.id.capture_again).setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            FoodDetailBean food = getArguments().getParcelable(ARG_FOOD);
            if (food != null) {
                // The getScalories value is cast to int, which drops the fraction: 52.9 shows as
                // "52".
                caloriesTextView.setText(String.valueOf((int) food.getScalories()));
                nameTextView.setText(food.getName() == null ? "" : food.getName());
                // Only "R", "Y" and "G" set a right-hand icon; any other level leaves the name
                // without one.
                switch (food.getLevel()) {
                    case "R":
                        nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red, 0);
                        break;
                    case "Y":
                        nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow, 0);
                        break;
                    case "G":
                        nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green, 0);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activate:
                startActivity(new Intent(getContext(), DishIntroduceActivity.class));
                logOperation("goto_upgrade_by_shoot_food_detail_non_vip");
                break;
            case R.id.capture_again:
                // With FLAG_ACTIVITY_CLEAR_TOP, if a PicCaptureActivity is already in the task,
                // the activities above it are finished.
                startActivity(new Intent(getContext(), PicCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                logOperation("goto_photograph");
                break;

        }
    }

    /**
     * Host activity contract that decides whether the upgrade and recapture buttons are shown.
     */
    public interface FoodDetailActionListener {
        boolean canUpgrade();

        boolean canRecapture();
    }
}
