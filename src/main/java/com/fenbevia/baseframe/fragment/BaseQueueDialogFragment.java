/*
 * Dialog base that calls its host's OnDialogDismissListener, when the host implements it, on every
 * detach; that covers removal of the dialog and teardown of the host alike.
 */
package com.fenbevia.baseframe.fragment;

import android.content.Context;

public class BaseQueueDialogFragment extends BaseDialogFragment {
    private OnDialogDismissListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDialogDismissListener) {
            listener = (OnDialogDismissListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onFragmentDismiss();
        }
    }

    public interface OnDialogDismissListener {
        void onFragmentDismiss();
    }
}
