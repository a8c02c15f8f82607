/*
 * Lets the user set how much of a detected food was eaten and shows the resulting weight and
 * calories. showFood chooses between two editing modes, and only for a logged-in user: tableware
 * plus percentage, or typed grams plus percentage. The PercentFragment and TableWareFragment
 * dialogs are opened with this fragment as target and report back through onPercentSelected and
 * onTablewareSelected. Typing calls onWeightSelected. Each change is written into foodBean and
 * then passes through refreshViews, which updates the labels and reports the weight to the target
 * fragment. Saving checks the weight and forwards percent, weight and tableware to the host
 * activity.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.daily.detail.FoodDetailDialogFragment;
import com.fenbevia.foodDetect.session.UserSession;
import com.fenbevia.foodDetect.helper.LogoutHelper;
import com.fenbevia.foodDetect.entity.Tableware;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import java.util.Locale;

public class FoodWeightPickFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        PercentFragment.PercentListener,
        TableWareFragment.OnTablewareSelectedListener, WeightFragment.OnWeightSelectedListener {

    public static final String ARG_BEAN = "bean";

    /**
     * Taken from the target fragment in onAttach. refreshViews calls it without a null check, so
     * the target must implement WeightChangeListener before any weight or percentage is applied.
     */
    protected WeightChangeListener targetListener;

    private FoodDetailBean foodBean;
    private TextView foodNameView, caloriesView, percentView, yateDishPercentView,
            unitView, dishUnitView;
    protected TextView weightView, saveButton;
    private EditText weightEdit;

    protected View modifyLayout, dishLayout;

    /**
     * Kept so that a label set before the view exists can be applied once saveButton is bound.
     */
    private String saveText;

    public static Bundle createArguments(FoodDetailBean data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FoodWeightPickFragment.ARG_BEAN, data);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment f = getTargetFragment();
        if (f instanceof WeightChangeListener)
            targetListener = (WeightChangeListener) f;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_weight_pick, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foodNameView = (TextView) view.findViewById(R.id.tv_foodName);
        caloriesView = (TextView) view.findViewById(R.id.tv_calories);
        weightView = (TextView) view.findViewById(R.id.tv_foodWeight);
        unitView = (TextView) view.findViewById(R.id.unit2);
        modifyLayout = view.findViewById(R.id.none_yate_dish_layout_id);
        modifyLayout.findViewById(R.id.common_hint).setOnClickListener(this);
        weightEdit = (EditText) modifyLayout.findViewById(R.id.food_weight_modify);
        weightEdit.addTextChangedListener(this);
        // When the weight field loses focus, the soft keyboard is hidden.
        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null) {
                        im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        percentView = (TextView) modifyLayout.findViewById(R.id.none_yd_food_weight_percentage);
        percentView.setOnClickListener(this);
        // Both editing layouts start hidden; showFood reveals at most one of them.
        modifyLayout.setVisibility(View.GONE);
        modifyLayout.findViewById(R.id.food_weight_modify_layout).setOnClickListener(this);

        dishLayout = view.findViewById(R.id.yate_dish_layout_id);
        yateDishPercentView = (TextView) dishLayout.findViewById(R.id.yd_food_weight_percentage);
        yateDishPercentView.setOnClickListener(this);
        dishUnitView = (TextView) dishLayout.findViewById(R.id.yd_food_dish_unit);
        dishUnitView.setOnClickListener(this);
        dishLayout.setVisibility(View.GONE);

        saveButton = (TextView) view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(saveText))
            saveButton.setText(saveText);

        // showFood needs every view bound, so it runs only after all lookups above.
        Bundle b = getArguments();
        if (b != null) {
            FoodDetailBean bean = b.getParcelable(ARG_BEAN);
            showFood(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit label follows the weight label's visibility, so it is hidden in typed-weight
        // mode, where weightView is INVISIBLE.
        unitView.setVisibility(weightView.getVisibility());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When typed-weight mode is showing, a simulated click on the edit area focuses the field
        // and opens the keyboard.
        if (modifyLayout.getVisibility() == View.VISIBLE)
            modifyLayout.findViewById(R.id.food_weight_modify_layout).performClick();
    }

    /**
     * Before the view exists (caloriesView null), this only stores the bean, and onViewCreated
     * calls it again later. A percentage of 0 or less is replaced by 30.
     */
    public void showFood(FoodDetailBean foodDetailBean) {
        this.foodBean = foodDetailBean;
        if (caloriesView != null && foodDetailBean != null) {
            if (foodDetailBean.getPercentage() <= 0)
                foodDetailBean.setPercentage(30.0);
            foodNameView.setText(foodDetailBean.getName() == null ? "" : foodDetailBean.getName());
            // Levels other than R, G and Y leave the name without a level icon.
            switch (foodDetailBean.getLevel()) {
                case "R":
                    foodNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red, 0);
                    break;
                case "G":
                    foodNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green, 0);
                    break;
                case "Y":
                    foodNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow, 0);
                    break;
            }
            caloriesView.setText(String.valueOf(foodDetailBean.getTotalCalories()));
            // When no user is logged in, both editing layouts stay hidden and only the name and
            // calories show.
            if (UserSession.getInstance().isLogin()) {
                if (foodDetailBean.isYateDish()) {
                    dishLayout.setVisibility(View.VISIBLE);
                    // The stored values go through the same callbacks a dialog pick would use, so
                    // the bean, the labels and the listener are updated in one path. The cast
                    // truncates, so a percentage of 45.7 becomes 45.
                    onTablewareSelected(Tableware.getTableWare(foodDetailBean.getTwType()));
                    onPercentSelected((int) foodDetailBean.getPercentage(), yateDishPercentView.getId());
                } else {
                    weightView.setVisibility(View.INVISIBLE);
                    modifyLayout.setVisibility(View.VISIBLE);
                    onWeightSelected((int) foodDetailBean.getWeight());
                    onPercentSelected((int) foodDetailBean.getPercentage(), percentView.getId());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yd_food_dish_unit: {
                TableWareFragment f = TableWareFragment.newInstance(Tableware.getTableWare(foodBean.getTwType()));
                f.setTargetFragment(this, 0);
                f.show(getFragmentManager(), null);
                break;
            }
            case R.id.yd_food_weight_percentage:
            case R.id.none_yd_food_weight_percentage: {
                // The view id doubles as the request code, so onPercentSelected knows which of the
                // two labels to update.
                PercentFragment f = PercentFragment.newInstance((int) foodBean.getPercentage(), v.getId());
                f.setTargetFragment(this, 0);
                f.show(getFragmentManager(), null);
                break;
            }
            case R.id.food_weight_modify_layout:
                // Focusing and showing the keyboard waits 200 ms after the click.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        weightEdit.requestFocus();
                        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (im != null) {
                            im.showSoftInput(weightEdit, 0);
                        }
                    }
                }, 200);
                break;
            case R.id.tv_save:
                // Only weights from 1 to 3000 grams are saved: 3001 is refused, and so is 0.
                // Nothing happens if the host activity does not implement OnSaveListener.
                if (foodBean.getWeight() > 3000)
                    displayToast("食物总重量最高3000克");
                else if (foodBean.getWeight() <= 0)
                    displayToast("食物总重量不能为0");
                else {
                    Activity activity = getActivity();
                    if (activity instanceof OnSaveListener)
                        ((OnSaveListener) getActivity()).onSave(((int) foodBean.getPercentage()), (int) foodBean.getWeight(), foodBean.getTwType());
                }
                break;
            case R.id.common_hint:
                new FoodDetailDialogFragment().show(getFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onPercentSelected(int percent, int requestCode) {
        // Request codes other than the two percentage view ids are ignored, and the bean keeps its
        // percentage.
        switch (requestCode) {
            case R.id.none_yd_food_weight_percentage:
                percentView.setText(String.format(Locale.CHINA, "%d%%", percent));
                percentView.setTag(R.id.common_percent, percent);
                updatePercentage(percent);
                break;
            case R.id.yd_food_weight_percentage:
                yateDishPercentView.setText(String.format(Locale.CHINA, "%d%%", percent));
                yateDishPercentView.setTag(R.id.common_percent, percent);
                updatePercentage(percent);
                break;
        }
    }

    @Override
    public void onTablewareSelected(Tableware tableWare) {
        // The bean stores the tableware's name. Re-applying the current percentage then refreshes
        // the views and notifies the listener.
        foodBean.setTwType(tableWare.toString());
        dishUnitView.setText(LogoutHelper.getTablewareText(tableWare));
        updatePercentage((int) foodBean.getPercentage());
    }

    @Override
    public void onWeightSelected(int weight) {
        foodBean.setWeight(weight);
        refreshViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // An emptied field is refilled with "0" and the cursor placed after it. That setText
        // triggers this method again with "0", which sets the weight to 0. Text that is not all
        // digits is ignored.
        if (TextUtils.isEmpty(content)) {
            content = "0";
            weightEdit.setText(content);
            weightEdit.setSelection(1);
        } else if (content.matches("\\d+")) {
            int weight = Integer.parseInt(content);
            onWeightSelected(weight);
        }
    }

    protected void updatePercentage(int percent) {
        foodBean.setPercentage(percent);
        refreshViews();
    }

    /**
     * Writes the weight label, copies it into the field when they differ, updates the calories and
     * notifies the target fragment.
     */
    protected void refreshViews() {
        weightView.setText(String.format(Locale.CHINA, "%d", (int) foodBean.getWeight()));
        // 避免不必要的重新setText
        if (!TextUtils.equals(weightView.getText(), weightEdit.getText())) {
            weightEdit.setText(weightView.getText());
            weightEdit.setSelection(weightEdit.getText().length());
        }
        // The calories are read back from the bean after the weight or percentage has been written
        // into it.
        caloriesView.setText(String.valueOf(getCalories()));
        targetListener.onWeightChanged((int) foodBean.getWeight());
    }


    /*
    修改按钮的名称
    * */
    public void setSaveText(String saveText) {
        this.saveText = saveText;
        if (saveButton != null)
            saveButton.setText(this.saveText);
    }

    public int getCalories() {
        return foodBean.getTotalCalories();
    }

    /**
     * Implemented by the host activity, which receives the values once the weight passes the
     * 1–3000 gram check.
     */
    public interface OnSaveListener {
        void onSave(int percent, int weight, String twType);
    }

    /**
     * Implemented by the target fragment, which receives the weight on every refreshViews.
     */
    public interface WeightChangeListener {
        void onWeightChanged(int weight);
    }
}
