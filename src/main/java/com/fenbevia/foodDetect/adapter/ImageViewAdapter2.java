/*
 * Pages through a list of image URLs full screen, with one zoomable PhotoView per image, and
 * finishes the hosting activity when a photo is tapped. All page views are built up front in the
 * constructor, one per URL. The same view is then added to and removed from the pager as it moves
 * in and out of range. The constructor also installs the adapter on the pager and sets the
 * off-screen page limit.
 */
package com.fenbevia.foodDetect.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewAdapter2 extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
    /**
     * The caller's list is copied with addAll, so later changes to that list do not affect the
     * pager.
     */
    private List<String> urls = new ArrayList<>();
    private List<View> views;
    private Context context;
    private ViewPager viewPager;

    public ImageViewAdapter2(Context context, final ViewPager viewPager, List<String> datas, int limit) {
        this.context = context;
        this.viewPager = viewPager;
        this.urls.addAll(datas);
        views = new ArrayList<>(this.urls.size());
        // Every page view is created eagerly and reused. Each gets the same id so that
        // instantiateItem can find its PhotoView.
        for (int i = 0; i < this.urls.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            photoView.setId(R.id.big_image_photo_view);
            views.add(photoView);
        }
        viewPager.setAdapter(this);
        viewPager.setOffscreenPageLimit(limit);
    }

    public ImageViewAdapter2(Context context, final ViewPager viewPager, List<String> datas) {
        // With the default limit of 9, the pager keeps up to nine pages on each side alive. So
        // with ten or fewer images, no page is ever removed after it first appears.
        this(context, viewPager, datas, 9);
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(views.get(position));
        PhotoView photoView = (PhotoView) view.findViewById(R.id.big_image_photo_view);
        photoView.setOnPhotoTapListener(this);
        String url = urls.get(position);
        // The image is loaded again each time the page is instantiated, even though its view is
        // kept.
        ImageLoaderManager.getInstance().loadWithPlaceholder(url, R.drawable.place_holder, photoView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; it stays in views for the next instantiateItem at this
        // position.
        container.removeView(views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    // 单击图片时关闭所在的Activity
    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
