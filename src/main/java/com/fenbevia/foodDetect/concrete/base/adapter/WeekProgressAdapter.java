/*
 * Shows weekly intake progress rows between an optional header view and footer view, using the
 * header/footer adapter base. Each WeekProgressBean gives a name, an amount with its unit, a
 * suggested range, and a bar scaled to the top of that range. The base class calls
 * createItemHolder and bindItemContent only for content rows.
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
import com.fenbevia.foodDetect.concrete.base.bean.WeekProgressBean;
import com.fenbevia.foodDetect.widget.progress.BarPercentLayout;

import java.util.List;
import java.util.Locale;

public class WeekProgressAdapter extends HeaderFooterAdapter {

    /**
     * Any of the three arguments may be null; when a header or footer is null, the base class
     * decides how it is left out.
     */
    public WeekProgressAdapter(@Nullable View headView, @Nullable List contentList, @Nullable View footView) {
        super(headView, contentList, footView);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void bindItemContent(BaseHolder holder, Object data, int position) {
        bindWeekProgress((WeekProgressHolder) holder, (WeekProgressBean) data, position);
    }

    public WeekProgressHolder inflateHolder(ViewGroup parent, int type) {
        return new WeekProgressHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.week_progress_item_layout, parent, false));
    }

    public void bindWeekProgress(WeekProgressHolder holder, WeekProgressBean bean, int position) {
        holder.nameView.setText(bean.getName() == null ? "" : bean.getName());
        // Amount and unit are joined with no space; for example, amount 350 and unit "g" show
        // "350g".
        holder.numberView.setText(String.format(Locale.CHINA, "%d%s", bean.getAmount(), bean.getUnit()));
        // The suggested range is shown in brackets after a label; for example, a minimum of 300
        // and a maximum of 500 give "(建议300-500)".
        holder.rangeView.setText(String.format(Locale.CHINA, "(建议%d-%d)", bean.getSuggestMin(), bean.getSuggestMax()));
        // The bar's full length is the suggested maximum, not the minimum, so 350 out of a maximum
        // of 500 fills 70%.
        holder.progressLayout.updateProgress(bean.getSuggestMax(), bean.getAmount());
    }

    static class WeekProgressHolder extends BaseHolder {

        TextView nameView;
        TextView numberView;
        TextView rangeView;
        BarPercentLayout progressLayout;

        public WeekProgressHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numberView = (TextView) itemView.findViewById(R.id.common_number);
            rangeView = (TextView) itemView.findViewById(R.id.common_range);
            progressLayout = (BarPercentLayout) itemView.findViewById(R.id.common_progress);
        }
    }
}
