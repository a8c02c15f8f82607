/*
 * Tells a host activity that implements QueueListener whenever a dialog fragment of this kind is
 * detached, whichever way it was closed.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;

public class BaseQueueDialogFragment extends BaseDialogFragment {
    private QueueListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QueueListener) {
            listener = (QueueListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onQueueDismissed();
        }
    }

    public interface QueueListener {
        void onQueueDismissed();
    }
}
