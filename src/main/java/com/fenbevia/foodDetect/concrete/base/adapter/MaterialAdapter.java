/*
 * Lists nutrient amounts as a name plus an amount with its unit, inside an adapter that can also
 * hold a header and a footer view.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientAmount;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialAdapter extends HeaderFooterAdapter<NutrientAmount, MaterialAdapter.MaterialHolder> {

    public MaterialAdapter() {
        // No header, an empty list and no footer.
        this(null);
    }
    public MaterialAdapter(@Nullable View emptyView) {
        // The view passed as emptyView is handed on in the footer slot, with no header and an
        // empty list to be filled later.
        this(null, new ArrayList<NutrientAmount>(0), emptyView);
    }

    public MaterialAdapter(@Nullable View headerView, @Nullable List<NutrientAmount> list, @Nullable View footerView) {
        super(headerView, list, footerView);
    }

    @Override
    public MaterialHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MaterialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_item_layout, parent, false));
    }

    @Override
    public void bindItemContent(MaterialHolder holder, NutrientAmount data, int position) {
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
        // Two decimals, then the unit: 3.5 with g gives 3.50g.
        holder.numView.setText(String.format(Locale.CHINA, "%1$.2f%2$s", data.getNum(),data.getUnit()));
    }

    static class MaterialHolder extends BaseHolder {

        TextView nameView;
        TextView numView;

        /**
         * Views are found once per holder; MaterialAdapter2 reuses this holder with another
         * layout, which must have the same name and num_id ids.
         */
        public MaterialHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numView = (TextView) itemView.findViewById(R.id.num_id);
        }
    }
}
