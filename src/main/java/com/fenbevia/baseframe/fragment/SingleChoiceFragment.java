/*
 * Confirm-style dialog: newInstance fills the fields, onCreateView shows them, and the button
 * dismisses the dialog before calling the optional listener. Through BaseQueueDialogFragment, the
 * host also learns of the dismissal when the dialog detaches.
 */
package com.fenbevia.baseframe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.R;

/**
 * One-button message dialog. Content and button text are kept in fields set by newInstance and
 * saved with the dialog's state; the listener is not, so a re-created dialog has none.
 */
public class SingleChoiceFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    private String content;
    private String btnTxt;
    private OnClickSingleBtnListener onClickSingleBtnListener;

    /**
     * The listener is left null, so the button only closes the dialog.
     */
    public static SingleChoiceFragment newInstance(String content, String btnTxt) {
        return newInstance(content, btnTxt, null);
    }

    public static SingleChoiceFragment newInstance(String content, String btnTxt, OnClickSingleBtnListener onClickSingleBtnListener) {
        SingleChoiceFragment singleChoiceFragment = new SingleChoiceFragment();
        singleChoiceFragment.setContent(content);
        singleChoiceFragment.setBtnTxt(btnTxt);
        singleChoiceFragment.setOnClickSingleBtnListener(onClickSingleBtnListener);
        return singleChoiceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved values replace the fields, so the text survives re-creation; the keys must match
        // those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            btnTxt = savedInstanceState.getString("btnTxt");
        }
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.single_choice_layout, null);
        TextView contentV = (TextView) view.findViewById(R.id.common_content_id);
        // A null content shows as an empty message, and a null button text falls back to the
        // common_confirm string. For example, newInstance("Saved", null) shows "Saved" above the
        // default confirm label.
        contentV.setText(content == null ? "" : content);
        TextView cofirmBtn = (TextView) view.findViewById(R.id.common_confirm_id);
        cofirmBtn.setText(btnTxt == null ? getString(R.string.common_confirm) : btnTxt);
        cofirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
        outState.putString("btnTxt", btnTxt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // dismissAllowingStateLoss does not throw if the host has already saved its state.
                // The listener is called only after the dismiss is issued, and only when one was
                // supplied.
                dismissAllowingStateLoss();
                if (onClickSingleBtnListener != null) {
                    onClickSingleBtnListener.onClickSingleBtn();
                }
                break;
            default:
                break;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setOnClickSingleBtnListener(OnClickSingleBtnListener onClickSingleBtnListener) {
        this.onClickSingleBtnListener = onClickSingleBtnListener;
    }

    public interface OnClickSingleBtnListener {
        void onClickSingleBtn();
    }
}
