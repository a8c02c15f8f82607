/*
 * Shows one folder's images in a GridView where each cell has an image and a toggle view, and
 * tracks which images are picked. The constructor wraps each Image in an unselected BigImgEntity
 * and registers itself as the grid's adapter and item click listener. On every bind, the selection
 * state is re-read from the activity's selected paths. Tapping a toggle either reports the path to
 * the SelectionListener and redraws, or shows an overflow window once the activity's maximum is
 * reached. Tapping a cell opens ImageViewer on the whole list with request code 100.
 */
package com.fenbevia.foodDetect.image;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.listview.BaseListAdapter2;
import com.fenbevia.foodDetect.bean.BigImgEntity;
import com.fenbevia.foodDetect.bean.Image;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.widget.window.ImageOverFlowWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器
 */
public class PhotoGridAdapter extends BaseListAdapter2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    static class PhotoViewHolder {
        ImageView image;
        TextView  text;
    }

    private PickPhotoActivity      activity;
    /**
     * May be null when the three-argument constructor is used; toggle taps then only trigger a
     * redraw.
     */
    private SelectionListener      selectionListener;
    /**
     * Created on the first tap that hits the limit, then reused for later ones.
     */
    private ImageOverFlowWindow    overflowWindow;

    public PhotoGridAdapter(PickPhotoActivity activity, GridView view, List<Image> imageList) {
        this(activity, view, imageList, null);
    }

    public PhotoGridAdapter(PickPhotoActivity activity, GridView view, List<Image> imageList,
                            SelectionListener listener) {
        super(activity, null);

        this.activity = activity;
        for(Image image : imageList) {
            getDataList().add(new BigImgEntity(false, image));
        }

        view.setOnItemClickListener(this);
        view.setAdapter(this);
        this.selectionListener = listener;
    }

    @Override
    public View newView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.grid_view_item_photo, null);
    }

    @Override
    public Object newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public void bindViewHolder(Object o, int i, View view, ViewGroup viewGroup, Object o2) {
        bindView((PhotoViewHolder) o, i, view, viewGroup, (BigImgEntity) o2);
    }

    public PhotoViewHolder createViewHolder(View target) {
        PhotoViewHolder holder = new PhotoViewHolder();
        holder.image = (ImageView) target.findViewById(R.id.image_photo_list_item_image_view);
        holder.text = (TextView) target.findViewById(R.id.image_photo_list_item_text_view);
        // One listener serves every toggle; onClick finds the tapped item through the position tag
        // that bindView sets.
        holder.text.setOnClickListener(this);

        return holder;
    }

    public void bindView(PhotoViewHolder vh, int position, View target,
                         ViewGroup parent, BigImgEntity cellData) {

        // A null item is replaced by an empty unselected entity so the reads below have an object
        // to work on.
        if(cellData == null) {
            cellData = new BigImgEntity(false, new Image());
        }

        String url = "";
        if(cellData.getData() != null) {
            url += "file://";
            url += cellData.getData();
        }
        ImageLoaderManager.getInstance().loadWithPlaceholder(url, R.drawable.place_holder, vh.image);

        // The entity's flag is overwritten from the activity's path set on each bind, so any flag
        // set through setSelectedPositions is replaced here for every row that is rebound.
        boolean selected = activity.getSelectedPaths().contains(cellData.getData());
        cellData.setSelected(selected);

        vh.text.setSelected(selected);
        // Cells are reused, so the tag is reset on every bind to keep it pointing at the position
        // currently shown.
        vh.text.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();

        BigImgEntity entity = (BigImgEntity) getItem(position);
        // Deselecting always passes, and selecting passes only below the limit; with a maximum of
        // 4 and 4 paths already selected, only an already selected item gets through, and an
        // unselected one opens the overflow window.
        if(entity.isSelected() || activity.getSelectedPaths().size() < activity.getMaxCount()) {
            if(selectionListener != null) {
                selectionListener.onSelectionChanged(entity.getData());
            }
            // Rebinding re-reads the activity's selected paths, which refreshes every toggle.
            notifyDataSetChanged();
        } else {
            if(overflowWindow == null) {
                overflowWindow = new ImageOverFlowWindow(activity, activity.getMaxCount());
            }
            overflowWindow.showAtBottom(activity);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the data list to be an ArrayList; the viewer's result returns under
        // request code 100.
        Intent intent = ImageViewer.newIntent(activity, position, (ArrayList<BigImgEntity>) getDataList(), 4);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * A null list changes nothing. Otherwise every flag is cleared and then only the given indices
     * are set, and an index outside the data throws IndexOutOfBoundsException.
     */
    public void setSelectedPositions(List<Integer> positions) {
        if(positions != null) {
            List<BigImgEntity> data = getDataList();
            for(BigImgEntity entity : data) {
                entity.setSelected(false);
            }

            for(Integer p : positions) {
                data.get(p).setSelected(true);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list of the flagged entities in grid order, sized to hold the whole data list.
     */
    public ArrayList<BigImgEntity> getSelectedItems() {
        List<BigImgEntity> data = getDataList();
        ArrayList<BigImgEntity> list = new ArrayList<>(data.size());
        for(BigImgEntity entity : data) {
            if(entity.isSelected()) {
                list.add(entity);
            }
        }

        return list;
    }
}
