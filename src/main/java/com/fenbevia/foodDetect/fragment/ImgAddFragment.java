/*
 * Image grid that keeps a list of image paths in an ImageGridAdapter, where the item string
 * "add_icon" marks the add tile. Tapping that tile sends the current images, without the
 * placeholder, to OnImagesChangedListener. Tapping an image opens ImageViewer2 with request code
 * 199, and the list that viewer returns replaces the grid items. A long press shows a one-entry
 * delete menu that removes that path. maxCount comes from the arguments (default 4) and is checked
 * by the adapter through isLimitReached.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.ImageGridAdapter;
import com.fenbevia.foodDetect.bean.Menu;
import com.fenbevia.foodDetect.image.ImageViewer2;
import com.fenbevia.foodDetect.net.ListResultRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImgAddFragment extends BaseFragment implements AdapterView.OnItemClickListener, ImageGridAdapter.ImageLimitChecker, ImageGridAdapter.OnImageLongClickListener
{
    public static final String               IMAGES_KEY  = "images";
    public static final String               MAX_COUNT_KEY = "max_count";

    private ImageGridAdapter adapter;
    private OnImagesChangedListener   listener;

    private int maxCount;

    public static ImgAddFragment newInstance(String... images)
    {
        // Without an explicit limit, the grid allows 4 images.
        return newInstance(4, images);
    }


    public static ImgAddFragment newInstance(int maxCount, String... images)
    {
        final ImgAddFragment fragment = new ImgAddFragment();
        final Bundle args = new Bundle(1);
        args.putStringArray(IMAGES_KEY, images);
        args.putInt(MAX_COUNT_KEY, maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.grid_image_layout, null);
        final GridView imageGrid = (GridView) rootView.findViewById(R.id.common_grid_id);
        imageGrid.setOnItemClickListener(this);

        // getArguments() is used without a null check, so instances are expected to come from
        // newInstance.
        maxCount = getArguments().getInt(MAX_COUNT_KEY, 4);
        final String[] images = getArguments().getStringArray(IMAGES_KEY);
        // A null array becomes an empty list, so the adapter always receives a list.
        final List<String> imageList = images == null ? new ArrayList<String>(0) : Arrays.asList(images);
        this.adapter = new ImageGridAdapter(imageGrid, new ListResultRequest<>(imageList));
        // This fragment answers both the adapter's limit check and its long-press callback.
        this.adapter.setImageLimitChecker((ImageGridAdapter.ImageLimitChecker) this);
        this.adapter.setOnImageLongClickListener((ImageGridAdapter.OnImageLongClickListener) this);
        this.adapter.loadData();

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (adapter != null)
        {
            final Object item = adapter.getItem(position);

            if (item != null)
            {
                // Items are cast to String, and the add tile is recognised purely by the value
                // "add_icon".
                if (TextUtils.equals((String) item, "add_icon"))
                {
                    // The items are copied and the placeholder dropped, so the listener only sees
                    // real paths; for example, [a, b, add_icon] becomes [a, b].
                    final List<String> uploadedImages = new ArrayList<>(adapter.getCount());
                    uploadedImages.addAll(adapter.getItems());
                    uploadedImages.remove("add_icon");
                    if (listener != null)
                        listener.onImagesChanged(uploadedImages);
                }
                else
                    startActivityForResult(ImageViewer2.newIntent(getActivity(), position, (ArrayList<String>) getImages()), 199);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 199:
                // The request code must match the 199 used in onItemClick. This branch expects the
                // viewer to return an Intent holding the edited list under "view_image_tag".
                adapter.setItems(data.getStringArrayListExtra("view_image_tag"));
                break;
            default:
                // Nothing to do.
        }
    }

    @Override
    public boolean isLimitReached(int currImageCount)
    {
        // With maxCount 4, counts 0 to 3 allow more images, and a count of 4 reports the limit
        // reached.
        return currImageCount >= maxCount;
    }

    @Override
    public void showDeleteMenu(String path, List<String> images)
    {
        final ArrayList<Menu> menus = new ArrayList<>(1);
        // The single entry has id 0. The callback ignores the id because there is nothing else to
        // choose.
        menus.add(new Menu(0, getAppManager().getString(R.string.common_delete), R.color.red));
        // The path travels as the menu's data and comes back in the callback, so removeItem gets
        // exactly the long-pressed path.
        final CallBackMenuFragment<String> dialog = CallBackMenuFragment.newInstance(path, menus);

        dialog.setDismissListener(new CallBackMenuFragment.OnMenuItemSelectedListener<String>()
        {
            @Override
            public void onMenuItemSelected(int id, String data)
            {
                adapter.removeItem(data);
            }
        });

        dialog.show(getChildFragmentManager(), null);
    }

    public void setFragmentListener(OnImagesChangedListener listener)
    {
        this.listener = listener;
    }

    public void addImage(String path)
    {
        // Null or empty paths are ignored.
        if (!TextUtils.isEmpty(path))
            adapter.addItem(path);
    }


    public void setImages(List<String> images)
    {
        // A null list is ignored, while a non-null list replaces all items.
        if (images != null)
            adapter.setItems(images);
    }

    /**
     * For example, [a, b, add_icon] counts 2, and [a, b, c, d] counts 4.
     */
    public int getImageCount()
    {
        // the "add_icon" placeholder is not counted as an image
        return adapter.getCount() - (adapter.getItems().contains("add_icon") ? 1 : 0);
    }

    public List<String> getImages()
    {
        // A new list is returned, so callers can change it without altering the adapter's items;
        // only the first "add_icon" entry is removed.
        final ArrayList<String> images = new ArrayList<>(adapter.getCount());
        images.addAll(adapter.getItems());
        images.remove("add_icon");
        return images;
    }

    public interface OnImagesChangedListener
    {
        void onImagesChanged(List<String> images);
    }
}
