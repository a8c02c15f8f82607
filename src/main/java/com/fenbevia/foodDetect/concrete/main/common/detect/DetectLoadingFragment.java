/*
 * Shows a progress ring that counts from 0 to 98 percent on a fixed timer, without reading any
 * detection state. A background thread posts each step as an empty message to a handler created on
 * the UI thread. The handler updates the ring and the percentage text only while the fragment is
 * still attached.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.widget.ColorRingView;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DetectLoadingFragment extends BaseFragment {

    /**
     * Final value the timer reaches, so the ring stops here rather than at 100.
     */
    public static final int MAX_PROGRESS = 98;

    private ColorRingView ringView;
    private TextView progressText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detect_progress_layout, container, false);

        ringView = (ColorRingView) view.findViewById(R.id.common_ring);
        progressText = (TextView) view.findViewById(R.id.common_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here on the main thread, so handleMessage runs on the main looper and may touch
        // views.
        final ProgressHandler handler = new ProgressHandler(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                long amount;

                for (int i = 0; i <= MAX_PROGRESS; i++) {
                    // Steps 0 to 49 wait 80 ms and steps 50 to 98 wait 50 ms, about 4.0 s plus
                    // 2.45 s in total.
                    amount = i < 50 ? 80 : 50;
                    try {
                        Thread.sleep(amount);
                        handler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        // An interrupt only skips the current step's message; the loop keeps
                        // going.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private static class ProgressHandler extends Handler {

        /**
         * Weak, so queued messages do not keep a destroyed fragment alive.
         */
        private WeakReference<DetectLoadingFragment> fragmentRef;

        ProgressHandler(DetectLoadingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what <= 100) {
                DetectLoadingFragment fragment = fragmentRef.get();

                if (fragment != null && fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.ringView.setPercentage(msg.what);
                    fragment.progressText.setText(String.format(Locale.CHINA, "%d%%", msg.what));
                }
            }
        }
    }
}
