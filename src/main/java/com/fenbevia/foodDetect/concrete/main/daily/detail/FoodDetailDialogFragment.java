/*
 * Non-cancelable dialog fragment that shows the dialog_food_detail layout and closes only through
 * its close button or the back key. setCancelable(false) stops outside touches from dismissing it,
 * and the key listener then adds back-key dismissal explicitly. The close button and key listener
 * are attached only when getDialog() is non-null, that is, when the fragment is shown as a dialog.
 */
package com.fenbevia.foodDetect.concrete.main.daily.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.fragment.BaseDialogFragment;
import com.fenbevia.foodDetect.R;

public class FoodDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_food_detail,container);
        if (getDialog()!=null){
            view.findViewById(R.id.food_detail_close).setOnClickListener(this);

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key is consumed, returning true so default handling does not
                    // also run; every other key returns false and passes on.
                    if (keyCode==KeyEvent.KEYCODE_BACK){
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.food_detail_close:
                dismiss();
                break;
        }
    }
}
