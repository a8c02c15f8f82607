/*
 * Shows food records as a picture wall: each row has an image, a name with a meal label, calories
 * and a time. The caller owns the list and the click listener. The RecyclerView creates holders
 * through createHolder and fills them through bindFoodItem. A tap on a row hands its food record
 * to the listener.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.FoodBean;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;

import java.util.List;
import java.util.Locale;

public class PicWallViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<FoodBean> items;
    /**
     * Receives the food record of a tapped row; it may be null, in which case taps do nothing.
     */
    private BaseRecycleAdapter.DataListener<FoodBean> listener;

    public PicWallViewAdapter(List<FoodBean> items, BaseRecycleAdapter.DataListener<FoodBean> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFoodItem((PicWallHolder) holder, position);
    }

    public PicWallHolder createHolder(ViewGroup parent, int type) {
        return new PicWallHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pic_wall_layout, parent, false));
    }

    public void bindFoodItem(PicWallHolder holder, int position) {
        FoodBean item = items.get(position);
        if (item != null) {
            // Shows the no-food drawable until the image at the URL has loaded.
            ImageLoaderManager.getInstance().loadWithPlaceholder(
                    item.getImageUrl(),
                    R.drawable.pic_no_food,
                    holder.imageView);
            // Calories are rounded to two decimals with a kilocalorie suffix, for example 123.456
            // becomes "123.46千卡".
            holder.caloriesView.setText(String.format(Locale.CHINA, "%.2f千卡", item.getCalories()));
            // A null meal type becomes an empty string, which falls through to the snack label in
            // appendMealType.
            holder.nameView.setText(appendMealType(item.getName(), item.getMealType() == null ? "" : item.getMealType()));
            holder.timeView.setText(item.getTime() == null ? "" : item.getTime());
            // Giving the row this id is what lets onClick's switch recognise it; the tag holds the
            // record currently bound.
            holder.itemView.setId(R.id.container_id);
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                FoodBean item = (FoodBean) v.getTag();
                if (item != null && listener != null) {
                    listener.accept(item);
                }
                break;
        }
    }

    /**
     * Adds a meal label after the name, ignoring whitespace around the type. BREAKFAST, LUNCH and
     * DINNER get their own labels and any other value gets the snack label; for example, "Rice"
     * with " LUNCH " gives "Rice/午餐". Returns null when the name or type is null.
     */
    private String appendMealType(String name, String type) {
        if (type != null && name != null) {
            switch (type.trim()) {
                case "BREAKFAST":
                    return name.concat("/早餐");
                case "LUNCH":
                    return name.concat("/午餐");
                case "DINNER":
                    return name.concat("/晚餐");
                default:
                    // 加餐
                    return name.concat("/加餐");
            }
        }
        return null;
    }

    static class PicWallHolder extends BaseHolder {

        ImageView imageView;
        TextView nameView;
        TextView caloriesView;
        TextView timeView;

        public PicWallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.common_image_view);
            nameView = (TextView) itemView.findViewById(R.id.name);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
            timeView = (TextView) itemView.findViewById(R.id.time_id);
        }
    }
}
