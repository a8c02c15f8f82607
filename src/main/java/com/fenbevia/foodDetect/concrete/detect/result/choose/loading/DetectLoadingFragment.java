/*
 * Displays simulated upload progress while a recognition result is awaited. A LoadingHandler ticks
 * every 100 ms, nudging the ring's percentage and the status text upward, until the host calls
 * showFinalMessage. That call hides the ring and shows a message with retry buttons. Retries are
 * forwarded to the host activity when it implements ResultRetryListener, and an upload retry also
 * restarts the animation through startLoading. The handler holds the fragment weakly and stops
 * rescheduling once the fragment or its activity is gone.
 */
package com.fenbevia.foodDetect.concrete.detect.result.choose.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.main.DetectResultContract;
import com.fenbevia.foodDetect.widget.ColorRingView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;

public class DetectLoadingFragment extends BaseFragment implements View.OnClickListener {

	private ColorRingView progressBar;
	private TextView statusText;
	private LinearLayout contentLayout;

	private int percentage;
	private Handler handler;
	private final String percentFormat = "%d%%";
	/**
	 * Upper bound for the simulated progress. Because nextPercentage never reaches it, the bar
	 * tops out at 94 and the handler keeps rescheduling until showFinalMessage runs.
	 */
	private int maxPercentage = 95;

	public DetectLoadingFragment() {
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loading, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = (ColorRingView) view.findViewById(R.id.progress_bar);
		statusText = (TextView) view.findViewById(R.id.tv_status);
		contentLayout = (LinearLayout) view.findViewById(R.id.common_linear_layout_id);
		view.findViewById(R.id.tv_upload_again).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_again).setOnClickListener(this);
		handler = new LoadingHandler(this);
		// The first tick comes after 100 ms, and each handled message then schedules the next one.
		handler.sendEmptyMessageDelayed(1, 100);
	}

	private int nextPercentage(int currentPercentage) {
		// Adds 0 or 1 at random, so progress advances about half a point per tick. A step that
		// would reach maxPercentage is dropped: 94 stays 94 because 95 is not below 95.
		int swim = new Random().nextInt(2);
		return currentPercentage + swim < maxPercentage ? currentPercentage + swim : currentPercentage;
	}

	/**
	 * 重新开始
	 */
	public void startLoading() {
		// The null check skips calls made before onViewCreated, when progressBar and handler are
		// not yet set.
		if (progressBar != null) {
			percentage = 0;
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setPercentage(percentage);
			// Posted without delay to resume the loop, which has stopped if a final message set
			// percentage to 100.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 停止动画
	 */
	public void showFinalMessage(String msg) {
		progressBar.setVisibility(View.INVISIBLE);
		// Setting 100 makes the handler's next tick find percentage not below maxPercentage, so it
		// does not reschedule and the animation ends.
		percentage = 100;
		statusText.setText(msg);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_photo_again:
				if (getActivity() instanceof DetectResultContract.ResultRetryListener) {
					((DetectResultContract.ResultRetryListener) getActivity()).onPhotoAgain();
				}
				break;
			case R.id.tv_upload_again:
				if (getActivity() instanceof DetectResultContract.ResultRetryListener) {
					((DetectResultContract.ResultRetryListener) getActivity()).onUploadAgain();
					// Only an upload retry restarts the animation here; a photo retry is left
					// entirely to the host.
					startLoading();
				}
				break;
			default:
				break;
		}
	}

	private static class LoadingHandler extends Handler {

		/**
		 * Held weakly so queued delayed messages do not keep a destroyed fragment alive.
		 */
		private WeakReference<DetectLoadingFragment> fragmentRef;

		LoadingHandler(DetectLoadingFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DetectLoadingFragment fragment = fragmentRef.get();
			if (fragment == null || fragment.getActivity() == null) {
				// Returning without rescheduling ends the loop once the fragment is collected or
				// detached from its activity.
				return;
			}
			if (fragment.percentage < fragment.maxPercentage) {
				fragment.percentage = fragment.nextPercentage(fragment.percentage);
				fragment.progressBar.setPercentage(fragment.percentage);
				// Produces text such as "42%", because the doubled percent sign in percentFormat
				// prints a literal sign.
				fragment.statusText.setText(String.format(Locale.CHINA, fragment.percentFormat, fragment.percentage));
				sendEmptyMessageDelayed(1, 100);
			}
		}
	}
}
