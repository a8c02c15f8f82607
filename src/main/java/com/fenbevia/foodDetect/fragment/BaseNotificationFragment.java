/*
 * Shows a single picture from a file path as a rounded image in a frameless dialog. The image is
 * loaded once the activity exists; if it cannot be loaded the dialog closes at once. Tapping the
 * image closes the dialog after a delay, and the bitmap is recycled on detach.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.graphics.Color;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public abstract class BaseNotificationFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    /**
     * Arguments are captured on attach and read later in onActivityCreated.
     */
    protected Bundle args;
    public static final String ARG_PATH = "path";
    protected RoundedImageView imageView;
    private WeakReference<Bitmap> bitmapRef;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout contentView = new FrameLayout(getActivity());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        imageView = new RoundedImageView(getActivity());
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadiusDimen(R.dimen.notice_image_radio_dimen);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // The image view is 300 by 400 in the app's converted pixel units and is centre-cropped
        // into that box.
        int width = AppManager.getInstance().toPixels(300);
        int height = AppManager.getInstance().toPixels(400);
        contentView.addView(imageView, width, height);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String path = "";
        // A missing path argument is replaced by an empty path, which is still passed to
        // loadBitmap.
        if (args != null && args.getString(ARG_PATH) != null) {
            path = args.getString(ARG_PATH);
        }
        Bitmap bitmap = loadBitmap(path);
        // Only a weak reference is kept, so recycling in onDetach happens only if the bitmap is
        // still reachable then.
        bitmapRef = new WeakReference<>(bitmap);
        if (bitmap == null) {
            dismiss();
            return;
        }
        imageView.setImageBitmap(bitmap);

    }


    /**
     * Left empty so the window keeps the size and background from the dialog style instead of the
     * full-screen settings of the base class.
     */
    @Override
    protected void applyWindowParams() {

    }

    protected Bitmap loadBitmap(String path) {
        return BitmapUtil.loadSampledBitmap(path);
    }

    @Override
    public void onClick(View v) {
        // Waits 1500 ms and allows state loss, so the dismissal can still run after the activity
        // has saved its state.
        dismissDelayed(1500, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Recycling frees the pixel memory right away; the image view must not draw this bitmap
        // after this point.
        if (bitmapRef.get() != null && !bitmapRef.get().isRecycled()) {
            bitmapRef.get().recycle();
        }
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.update_dialog_style);
    }
}
