/*
 * Adapts a list of image folders into ListView rows that show each folder's cover, name, image
 * count and a forward arrow. The constructor copies the folders into the adapter's data list and
 * registers itself as both the adapter and the item click listener of the given list. Rows are
 * built in code by createItemView, which gives its child views the ids that createViewHolder later
 * looks up; bindView then fills those views from one ImageFolder. Tapping a row opens
 * PickPhotoActivity with that folder's images and the host's maximum count, and the result comes
 * back to the host under request code 101.
 */
package com.fenbevia.foodDetect.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.listview.BaseListAdapter2;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.ImageFolder;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;

import java.util.List;
import java.util.Locale;

/**
 * 图片文件夹列表适配器
 */
public class FolderListAdapter extends BaseListAdapter2 implements AdapterView.OnItemClickListener {
    static class FolderViewHolder {
        ImageView coverImage;
        TextView folderName;
        TextView folderCount;
    }

    /**
     * Host activity: it serves as the context, supplies getMaxCount and starts the picker for a
     * result.
     */
    private PhotoFolderActivity activity;
    /**
     * Loaded once in the constructor and shared by the arrow view of every row.
     */
    private Drawable arrowDrawable;

    public FolderListAdapter(PhotoFolderActivity activity, ListView listView, List<ImageFolder> imageFolderList) {
        super(activity, null);
        this.activity = activity;
        // The base is given null, and the folders are added here instead; every item is therefore
        // an ImageFolder, and onItemClick and bindViewHolder rely on that when they cast.
        getDataList().addAll(imageFolderList);

        listView.setOnItemClickListener(this);
        listView.setAdapter(this);

        arrowDrawable = ContextCompat.getDrawable(activity, R.drawable.forward_icon);
        // setCompoundDrawables draws a drawable only if it already has bounds, so the bounds are
        // set here to the drawable's minimum size.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The item is the ImageFolder stored at this position by the constructor.
        ImageFolder folder = (ImageFolder)this.getItem(position);
        final int imageMax = activity.getMaxCount();

        Intent intent = PickPhotoActivity.newIntent(activity, folder.getImageList(), imageMax);

        // The picker result reaches the host activity's onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public View newView(Context context) {
        return createItemView(context);
    }

    @Override
    public Object newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public void bindViewHolder(Object o, int i, View view, ViewGroup viewGroup, Object o2) {
        // Narrows the untyped holder and item to the types this adapter creates and stores.
        bindView((FolderViewHolder) o, i, view, viewGroup, (ImageFolder) o2);
    }

    /**
     * These ids are the ones createItemView assigns, so the lookups only find views in rows built
     * by that method.
     */
    public FolderViewHolder createViewHolder(View target) {
        FolderViewHolder holder = new FolderViewHolder();
        holder.coverImage = (ImageView) target.findViewById(R.id.image_folder_cover_id);
        holder.folderName = (TextView) target.findViewById(R.id.image_folder_folder_name_id);
        holder.folderCount = (TextView) target.findViewById(R.id.image_folder_folder_count_id);

        return holder;
    }

    public void bindView(FolderViewHolder vh, int position, View target,
                         ViewGroup parent, ImageFolder cellData) {
        if (vh == null) {
            vh = new FolderViewHolder();
        }

        String url = "";
        if(cellData.getCoverImage().getData() != null) {
            url += "file://";
            url += cellData.getCoverImage().getData();
        }
        ImageLoaderManager.getInstance().loadWithPlaceholder(url, R.drawable.place_holder, vh.coverImage);

        // A null folder name is shown as an empty label rather than the text "null".
        vh.folderName.setText(cellData.getName() == null ? "" : cellData.getName());

        // Locale.CHINA fixes how the digits are formatted; a folder with 12 images shows "(12)".
        vh.folderCount.setText(String.format(Locale.CHINA, "(%d)", cellData.getImageNum()));
    }

    private View createItemView(Context context) {
        // The value returned for 1 is used as a unit, and every size below is a multiple of it; if
        // it is 3, the cover is 240 by 240 with a 15-pixel gap to its right.
        int margin = AppManager.getInstance().dpToPx(1);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(margin * 80, margin * 80);
        imageParams.rightMargin = margin * 5;

        // One params object is shared by the name and count views, which both take only their text
        // width; fillParams gives the arrow the remaining width, so its right gravity pushes the
        // icon to the row's edge.
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(context);
        // Each child gets an id so that createViewHolder can find it with findViewById.
        linearLayout.setId(R.id.image_folder_sub_layout);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView cover = new ImageView(context);
        cover.setId(R.id.image_folder_cover_id);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView folder = new TextView(context);
        folder.getPaint().setFakeBoldText(true);
        folder.setId(R.id.image_folder_folder_name_id);
        folder.setGravity(Gravity.CENTER);
        folder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.f);
        folder.setTextColor(Color.BLACK);

        TextView count = new TextView(context);
        count.setId(R.id.image_folder_folder_count_id);
        count.setGravity(Gravity.CENTER);
        count.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));

        TextView arrow = new TextView(context);
        arrow.setPadding(0,0,margin * 10, 0);
        arrow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        arrow.setTextColor(Color.LTGRAY);
        // The arrow view has no text and shows only the shared drawable on its right side.
        arrow.setCompoundDrawables(null, null, arrowDrawable, null);

        linearLayout.addView(cover, imageParams);
        linearLayout.addView(folder, wrapParams);
        linearLayout.addView(count, wrapParams);
        linearLayout.addView(arrow, fillParams);

        return linearLayout;
    }
}
