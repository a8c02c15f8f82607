/*
 * Shows a dialog menu with entries for viewing the raw image, taking a camera photo, picking from
 * the album, and cancelling, and reports each click to an OnOptionSelectedListener. The listener
 * comes from either setter or, on attach, from the host activity, then the parent fragment, then
 * the target fragment, checked in that order. Each click dismisses the dialog first and then
 * passes on the clicked view's id. Receivers can therefore compare that id against the button ids
 * or the outer layout id.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public class BaseUploadFragment extends BaseQueueDialogFragment implements View.OnClickListener
{
    public static final  String                          UPLOAD_IMAGE_TAG = "upload_image";

    protected TextView viewRawImageButton;

    protected TextView takeCameraButton;

    protected TextView pickAlbumButton;

    protected TextView cancelButton;


    private OnOptionSelectedListener optionListener;

    public interface OnOptionSelectedListener
    {
        void onOptionSelected(int id);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener)
    {
        optionListener = listener;
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A listener set before attach is replaced whenever one of these three sources implements
        // the interface. Otherwise the earlier one is kept.
        if (context instanceof OnOptionSelectedListener)
            optionListener = (OnOptionSelectedListener)context;
        else if (getParentFragment() instanceof OnOptionSelectedListener)
            optionListener = (OnOptionSelectedListener)getParentFragment();
        else if (getTargetFragment() instanceof OnOptionSelectedListener)
            optionListener = (OnOptionSelectedListener)getTargetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated with no parent, so the layout params on the layout's root are not
        // applied here.
        View rootView = inflater.inflate(R.layout.simple_menu_select_layout, null);
        viewRawImageButton = (TextView) rootView.findViewById(R.id.btn_id_0);
        takeCameraButton = (TextView) rootView.findViewById(R.id.btn_id_1);
        pickAlbumButton = (TextView) rootView.findViewById(R.id.btn_id_2);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_id_3);

        viewRawImageButton.setText(R.string.common_view_raw_img);
        takeCameraButton.setText(R.string.common_take_camera_photo);
        pickAlbumButton.setText(R.string.common_take_album_photo);
        cancelButton.setText(R.string.common_cancel);
        // A click on the outer layout also reaches onClick, which dismisses the dialog and reports
        // that layout's own id.
        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        viewRawImageButton.setOnClickListener(this);
        takeCameraButton.setOnClickListener(this);
        pickAlbumButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is only available once the fragment is running as a dialog. The style set on
        // the window supplies its enter and exit animations.
        final Window fragmentWindow = getDialog().getWindow();
        if (fragmentWindow != null) {
            final WindowManager.LayoutParams windowParams = fragmentWindow.getAttributes();
            windowParams.windowAnimations = R.style.fragment_dialog_layout;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dismissal happens before the callback, so whatever the listener opens appears after this
        // dialog has started closing.
        dismiss();
        if (optionListener != null)
            optionListener.onOptionSelected(v.getId());
    }
    /**
     * This does the same as setOnOptionSelectedListener, since both write the single listener
     * field and the last call wins.
     */
    public void setDismissListener(OnOptionSelectedListener listener)
    {
        this.optionListener = listener;
    }
}
