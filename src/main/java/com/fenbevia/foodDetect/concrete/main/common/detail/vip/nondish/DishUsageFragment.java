/*
 * Shows a non-cancelable dialog built from the dialog_food_detail layout, which closes only
 * through its close button or the back key. onCreate turns off default cancelling, and
 * onCreateView wires both ways out when a dialog exists.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;

public class DishUsageFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without cancelling, touches outside and the default back handling leave the dialog open,
        // so the key listener below provides the back exit.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_food_detail, container);
        // When no dialog is attached, neither the close button nor the back key is wired.
        if (getDialog() != null) {
            view.findViewById(R.id.food_detail_close).setOnClickListener(this);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true only for back consumes that key, and every other key goes on
                    // to normal handling.
                    boolean back = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        back = true;
                    }
                    return back;
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_detail_close:
                dismiss();
                break;
        }
    }

}
