/*
 * Shows one food photo. The path comes in through the arguments bundle that createArguments
 * builds, and onViewCreated reads it. showImage then sets the image view's height and hands the
 * path to the shared image loader. A path passed to showImage before the view exists is stored but
 * not drawn; if the fragment has no arguments, onViewCreated later shows that stored path.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.base.fragment.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.baseframe.util.Graphic;
import com.fenbevia.foodDetect.R;

public class FoodPictureFragment extends BaseFragment {

    public static final String ARG_IMG_PATH = "imgPath";
    private ImageView imageView;
    private String imagePath;

    public static Bundle createArguments(String imgPath) {
        Bundle args = new Bundle();
        args.putString(ARG_IMG_PATH, imgPath);
        return args;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.iv_show);
        // The path is read here rather than earlier because showImage draws nothing until
        // imageView has been bound above.
        Bundle b = getArguments();
        if (b != null)
            imagePath = b.getString(ARG_IMG_PATH);
        showImage(imagePath);
    }

    public void showImage(String imgPath) {
        this.imagePath = imgPath;
        if (imageView == null)
            return;
        // The height becomes four fifths of the value Graphic.getScreenWH returns. For example,
        // 1920 becomes 1920 * 4 = 7680, then / 5 = 1536. Multiplying before the integer division
        // keeps precision.
        int h = Graphic.getScreenWH(getActivity(), 0);
        h = h * 4 / 5;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is only applied when the view already has layout params; otherwise the image
        // keeps its layout size.
        if (layoutParams != null) {
            layoutParams.height = h;
            imageView.setLayoutParams(layoutParams);
        }
        ImageUtil.getInstance().loadImage(imgPath, R.drawable.pic_no_food, imageView);
    }
}
