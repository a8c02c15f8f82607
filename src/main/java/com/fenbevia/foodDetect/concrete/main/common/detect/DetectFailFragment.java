/*
 * Shows the detection-failed panel, whose camera button asks the host to retake the photo when the
 * host implements RetakeListener.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseFragment;

public class DetectFailFragment extends BaseFragment implements View.OnClickListener {

    private RetakeListener retakeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a RetakeListener host, the retake button does nothing.
        if (context instanceof RetakeListener) {
            retakeListener = (RetakeListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detect_fail_layout, null);
        root.findViewById(R.id.common_camera_id).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the camera button is wired to this listener; any other id falls through to the
            // empty default.
            case R.id.common_camera_id:
                if (retakeListener != null) {
                    retakeListener.onRetake();
                }
                break;
            default:
        }

    }
}
