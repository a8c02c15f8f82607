/*
 * Binds each paged PicWallBean to its own PicWallView row and collapses rows that have no positive
 * calorie value. The base adapter gets the item class and request path through getItemClass and
 * getUrl. The click listener kept here is handed to each row when it is bound.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.foodDetect.adapter.request.page.RefreshPageAdapter;
import com.fenbevia.foodDetect.entity.meal.PicWallBean;
import com.fenbevia.foodDetect.widget.pic_wall.PicWallView;

/**
 * 数据展示适配器
 *
 */

public class PicShowAdapter extends RefreshPageAdapter {

    private PicWallView.OnPicClickListener onPicClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        // The casts rely on holders coming from createPicHolder and on items being PicWallBean,
        // matching getItemClass.
        bindPicHolder((PicHolder) holder, position, (PicWallBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    public PicShowAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class getItemClass() {
        return PicWallBean.class;
    }

    @Override
    public String getUrl() {
        return "/api/v1/cal/view/tab";
    }

    public PicHolder createPicHolder(ViewGroup parent, int viewType) {
        // Every row gets a fresh PicWallView; viewType does not change the layout.
        return new PicHolder(new PicWallView(getContext()));
    }

    public void bindPicHolder(PicHolder holder, int position, PicWallBean data) {
        super.onBindViewHolder(holder, position, data);
        // Null data, or cal of 0 or less, gives a GONE row with 0 by 0 layout params, so it takes
        // no space. setData is still called with that data.
        if (data != null && data.getCal() > 0) {
            // A recycled row that was once collapsed gets its size back.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        holder.picWallView.setData(data);
        // The listener is read at bind time, so a later setOnPicClickListener reaches only rows
        // bound after it.
        holder.picWallView.setOnPicClickListener(onPicClickListener);

    }

    public void setOnPicClickListener(PicWallView.OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    class PicHolder extends BaseHolder {
        PicWallView picWallView;

        public PicHolder(PicWallView view) {
            super(view);
            this.picWallView = view;
        }
    }
}
