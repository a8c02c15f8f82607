/*
 * Binds paged meal records from the "/api/v1/detect/record" path into grid cells, each showing an
 * image, a name, calories per 100 g and a coloured level icon. The base RefreshPageAdapter is
 * given the entity class through getDataClass and the path through getApiPath. Each holder gets
 * the adapter itself as its click listener when it is created. Binding tags the row view with its
 * current bean, so onClick can pass the tapped MealRecordBean to onRecycleItemClickListener.
 */
package com.fenbevia.foodDetect.concrete.main.record.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.request.page.RefreshPageAdapter;
import com.fenbevia.foodDetect.entity.meal.MealRecordBean;

import java.util.Locale;

public class MealRecordAdapter extends RefreshPageAdapter<MealRecordBean, MealRecordAdapter.ItemHolder> implements View.OnClickListener {

    public MealRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<MealRecordBean> getDataClass() {
        return MealRecordBean.class;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per inflated row rather than on every bind. The bean
        // travels through the view tag instead.
        ItemHolder holder = new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_meal_record, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position, MealRecordBean bean) {
        super.onBindViewHolder(itemHolder, position, bean);
        // The fixed id is what onClick's switch matches. The tag is overwritten on every bind, so
        // a recycled row reports the bean it shows now.
        itemHolder.itemView.setId(R.id.item_view_id);
        itemHolder.itemView.setTag(bean);
        ImageUtil.getInstance().loadImage(bean.getImg(), itemHolder.contentImage);
        itemHolder.nameText.setText(bean.getFoodName());
        // String.valueOf on a double always includes a decimal part, and the regex strips trailing
        // zeros together with a dangling dot. For example, 120.0 becomes "120" and 100.0 becomes
        // "100", while 85.5 stays "85.5". Locale.CHINA fixes the formatting locale.
        itemHolder.caloriesText.setText(String.format(Locale.CHINA, "%s千卡/100克", String.valueOf(bean.getCalories()).replaceAll("^(.+?)\\.?0+$", "$1")));
        setLevelIcon(itemHolder.levelImage, bean.getFoodLevel());
    }

    @Override
    public String getApiPath() {
        return "/api/v1/detect/record";
    }

    /**
     * The level is trimmed first. "G" shows the green icon, "R" the red one, and any other
     * non-empty value the yellow one. A null or empty level leaves the image as it was.
     */
    private void setLevelIcon(ImageView levelImage, String level) {
        if (!TextUtils.isEmpty(level)) {
            switch (level.trim()) {
                case "G":
                    levelImage.setImageResource(R.drawable.ico_green_word);
                    break;
                case "R":
                    levelImage.setImageResource(R.drawable.ico_red_word);
                    break;
                default:
                    levelImage.setImageResource(R.drawable.ico_yellow_word);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view_id:
                // No listener may be set, in which case taps are ignored.
                if (onRecycleItemClickListener != null) {
                    onRecycleItemClickListener.onRecycleItemClick((MealRecordBean) v.getTag());
                }
                break;
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets their content.
     */
    static class ItemHolder extends BaseHolder {
        ImageView contentImage;
        TextView nameText;
        ImageView levelImage;
        TextView caloriesText;

        public ItemHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
            caloriesText = (TextView) itemView.findViewById(R.id.calories);
        }
    }
}
