/*
 * Provides a base for confirm/cancel dialogs that carry one typed item and report it to a
 * listener. The shared layout supplies confirm, cancel and background views, and each subclass
 * fills the content container. Call setChoice before the user confirms, or the confirm tap only
 * dismisses.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevia.foodDetect.R;

/**
 * Holds the listener and the item passed to setChoice; the item is stored as given and handed back
 * unchanged on confirm.
 */
public abstract class BaseChoiceDialog<T> extends BaseQueueDialogFragment implements View.OnClickListener {
    protected ChoiceListener<T> choiceListener;
    protected T item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied from
        // the container; inflateContent runs before the view is returned.
        View view = inflater.inflate(R.layout.base_dialog_choice_layout, null);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        inflateContent((FrameLayout) view.findViewById(R.id.container_id), inflater);
        return view;
    }

    protected abstract void inflateContent(FrameLayout container, LayoutInflater inflater);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                cancel();
                break;
            case R.id.common_confirm_id:
                confirm();
                break;
            // A tap on the outer layout closes the dialog without calling cancel, so subclass
            // cancel overrides are skipped for this path.
            case R.id.common_linear_layout_id:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    protected void cancel() {
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing; with
     * no listener set, confirm only closes the dialog.
     */
    protected void confirm() {
        dismissAllowingStateLoss();
        if (choiceListener != null) {
            choiceListener.onChoose(item);
        }
    }


    public void setChoice(ChoiceListener<T> choiceListener, T item) {
        this.choiceListener = choiceListener;
        this.item = item;
    }

    public interface ChoiceListener<T> {
        void onChoose(T item);
    }

    public interface ActionListener {
        void onAction();
    }

}
