/*
 * A dialog shown when no expected weight is on file. The left button just closes it. The right
 * button tracks the exit, opens BasicInfoActivity and then closes.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseQueueDialogFragment;

public class NoEvaluationFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_evaluation_layout, container, false);
        view.findViewById(R.id.left_text_view_id).setOnClickListener(this);
        view.findViewById(R.id.right_text_id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text_view_id:
                dismiss();
                break;
            case R.id.right_text_id:
                // The exit is tracked before the basic-info page starts, and the dialog is
                // dismissed after it is launched.
                trackExit("goto_change_basic_Information");
                startActivity(new Intent(getContext(), BasicInfoActivity.class));
                dismiss();
                break;
            default:
                break;
        }
    }
}
