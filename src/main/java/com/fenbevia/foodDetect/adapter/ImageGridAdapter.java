/*
 * Shows a grid of local image paths as 80 dp square tiles cropped to fill, followed by an add
 * tile. The add tile is the ADD_ICON marker string, stored inside the item list itself. The marker
 * is put in at construction. On each notifyDataSetChanged it is removed and appended again at the
 * end, if the optional ImageLimitChecker allows more images. A long press on a real image is
 * forwarded with the pressed path and the whole item list; a long press on the add tile is not
 * consumed.
 */
package com.fenbevia.foodDetect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.listener.CounterListener;
import com.fenbevia.foodDetect.net.ListResultRequest;

import java.util.List;

public class ImageGridAdapter extends ListViewAdapter<String, ListResultRequest<String>, ImageGridAdapter.ImageHolder> implements View.OnLongClickListener {
    /**
     * Sentinel stored among the paths; any item equal to this string is drawn as the add tile.
     */
    public static final String ADD_ICON = "add_icon";
    // 图片是否可以添加
    private ImageLimitChecker canAddCallback;
    // 图片长按点击下的回调
    private OnImageLongClickListener longClickListener;

    @Override
    protected void bindView(ImageHolder holder, int position, View view, ViewGroup parent, String s) {
        bindImage(holder, position, view, parent, s);
    }

    @Override
    protected ImageHolder createHolder(View view) {
        return buildHolder(view);
    }

    public ImageGridAdapter(AbsListView gridView, ListResultRequest<String> presenter) {
        this(gridView, presenter, null);
    }

    public ImageGridAdapter(AbsListView gridView, ListResultRequest<String> presenter, CounterListener listener) {
        super(gridView, presenter);
        addListener(listener);
        // Seeds the add tile so that an empty grid still offers a way to add images.
        getItems().add(ADD_ICON);
    }

    @Override
    protected View createView(Context context) {
        // Tile side in pixels for 80 dp; the image view is added with this width and height inside
        // the frame.
        int width = AppManager.getInstance().dpToPx(80);
        FrameLayout itemView = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.common_image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(imageView, width, width);
        return itemView;
    }

    protected ImageHolder buildHolder(View view) {
        ImageHolder holder = new ImageHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.common_image_view);
        // The long-click listener sits on the image view rather than the whole tile, which is why
        // onLongClick switches on the image view's id.
        holder.imageView.setOnLongClickListener(this);
        return holder;
    }

    protected void bindImage(ImageHolder holder, int position, View view, ViewGroup parent, String path) {
        // The path is stored on the view under common_data, because holders are reused across
        // positions and onLongClick needs to know which item was pressed.
        holder.imageView.setTag(R.id.common_data, path);
        if (ADD_ICON.equals(path)) // 绑定添加图标
            ImageLoaderManager.getInstance().loadWithPlaceholder("", R.drawable.add_icon3, holder.imageView);
        else {
            path = "file://".concat(path == null ? "" : path);
            ImageLoaderManager.getInstance().loadWithPlaceholder(path, R.drawable.place_holder, holder.imageView);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Removing the marker first means getCount counts only images. For example, 9 images plus
        // the marker gives canAdd(9), and a checker that allows fewer than 9 hides the tile. When
        // the marker is added again, it goes last.
        getItems().remove(ADD_ICON);
        if (canAddCallback == null || canAddCallback.canAdd(getCount()))
            getItems().add(ADD_ICON);
        super.notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_view:
                // A view with no tag yields an empty string, which is not the marker, so it still
                // reaches the listener.
                String tag = v.getTag(R.id.common_data) == null ? "" : v.getTag(R.id.common_data).toString();
                if (!TextUtils.equals(tag, ADD_ICON) && longClickListener != null) {
                    longClickListener.onImageLongClick(tag, getItems());
                    // True consumes the press. Add-tile presses, and presses with no listener set,
                    // return false so normal click handling continues.
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 设置控制添加图标显示的回调
     */
    public void setCanAddCallback(ImageLimitChecker callback) {
        this.canAddCallback = callback;
    }

    /**
     * 设置图片长按监听
     */
    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 根据图片数量判断是否隐藏添加图标
     */
    public interface ImageLimitChecker {
        boolean canAdd(int imageCount);
    }

    /**
     * 图片长按的监听器
     */
    public interface OnImageLongClickListener {
        void onImageLongClick(String url, List<String> urls);
    }

    static class ImageHolder {
        ImageView imageView;
    }
}
