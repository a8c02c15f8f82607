/*
 * Shows the nutrient breakdown of a detected food. For VIP sessions the list of NutrientAmount
 * rows is visible and the other area is hidden. For other sessions the list is hidden, and a
 * tappable text opens DishIntroduceActivity. The host activity feeds data through setMaterials and
 * showWeights, and showWeights fills up to three circular progress slots with a name, a percentage
 * and an amount.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Nutrient;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientAmount;
import com.fenbevia.foodDetect.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.widget.progress.SingleCirclePercentLayout;

import java.util.List;
import java.util.Locale;

public class MaterialFragment extends BaseFragment implements View.OnClickListener {

    @Deprecated
    public interface Callback {
        void onComplete();
    }

    /**
     * The adapter is created in createView, so setMaterials must not be called before the view
     * exists.
     */
    private MaterialAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View root = inflater.inflate(R.layout.material_layout, container, false);
        RecyclerView view = (RecyclerView) root.findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(manager);
        view.setAdapter(adapter = new MaterialAdapter());

        // VIP status is read once, when the view is created. A later change to the session takes
        // effect only when the view is rebuilt.
        view.setVisibility(AppManager.getInstance().getUserSession().isVip() ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.common_linear_layout_id).setVisibility(AppManager.getInstance().getUserSession().isVip() ?
                View.GONE : View.VISIBLE);

        root.findViewById(R.id.common_text_view).setVisibility(AppManager.getInstance().getUserSession().isVip() ?
                View.GONE : View.VISIBLE);
        root.findViewById(R.id.common_text_view).setOnClickListener(this);

        return root;
    }

    /**
     * Only the non-VIP text view registers this listener, so it is the one case handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view:
                startActivity(DishIntroduceActivity.newIntent(getContext()));
                break;
        }
    }

    /**
     * Replaces the adapter contents in full. The host passes an empty list rather than null.
     */
    public void setMaterials(List<NutrientAmount> list) {
        adapter.replaceItems(list);
    }

    public void showWeights(List<Nutrient> nutritionData) {
        // Null or empty data, or a fragment without a view, leaves the slots as they are.
        if (nutritionData != null && !nutritionData.isEmpty() && getView() != null) {
            // Visibility follows the item count. With two items, spacer0, spacer1, spacer2,
            // progress1 and progress2 show, while spacer3 and progress3 are hidden.
            getView().findViewById(R.id.spacer0).setVisibility(nutritionData.size() > 0 ?
                    View.VISIBLE : View.GONE);
            getView().findViewById(R.id.spacer1).setVisibility(nutritionData.size() > 0 ?
                    View.VISIBLE : View.GONE);
            getView().findViewById(R.id.spacer2).setVisibility(nutritionData.size() > 1 ?
                    View.VISIBLE : View.GONE);
            getView().findViewById(R.id.spacer3).setVisibility(nutritionData.size() > 2 ?
                    View.VISIBLE : View.GONE);

            getView().findViewById(R.id.progress1).setVisibility(nutritionData.size() > 0 ?
                    View.VISIBLE : View.GONE);
            getView().findViewById(R.id.progress2).setVisibility(nutritionData.size() > 1 ?
                    View.VISIBLE : View.GONE);
            getView().findViewById(R.id.progress3).setVisibility(nutritionData.size() > 2 ?
                    View.VISIBLE : View.GONE);

            // Only indexes 0 to 2 map to a slot, so items beyond the third get no view and are
            // skipped.
            for (int i = 0; i < nutritionData.size(); i++) {
                View view = null;
                switch (i) {
                    case 0:
                        view = getView().findViewById(R.id.progress1);
                        break;
                    case 1:
                        view = getView().findViewById(R.id.progress2);
                        break;
                    case 2:
                        view = getView().findViewById(R.id.progress3);
                        break;
                    default:
                        break;
                }
                Nutrient data = nutritionData.get(i);
                if (view != null) {
                    SingleCirclePercentLayout percentLayout =
                            (SingleCirclePercentLayout) view.findViewById(R.id.common_progress);
                    percentLayout.setContent(data.getName() == null ? "" : data.getName(),
                            data.getPercentage());

                    TextView textView = (TextView) view.findViewById(R.id.common_weight);
                    // Prints two decimals followed by 克, using Locale.CHINA so the decimal mark is
                    // a point whatever the device locale. For example, an amount of 3.5 prints as
                    // 3.50克.
                    textView.setText(String.format(Locale.CHINA,
                            "%.2f克", data.getAmount()));
                }
            }
        }
    }
}
