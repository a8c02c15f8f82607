/*
 * Dialog base that mirrors BehaviourActivity's tracking for an @PageTrack subclass. It sends page
 * start to TCAgent in onAttach and page end in onDetach. Both startActivity overloads stamp the
 * page code into the outgoing intent as the FROM extra. Each detach also records a "back" event.
 * The source is read from the hosting activity's intent, so a dialog reports the same source as
 * the activity it is shown over.
 */
package com.fenbevia.foodDetect.behaviour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.foodDetect.annotation.PageTrack;

/**
 * 用在页面计数和新需求： 记住 来源
 *
 */
public abstract class BehaviourDialogFragment extends DialogFragment{
	@Override
	public void startActivity(Intent intent, @Nullable Bundle options) {
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			intent.putExtra(BehaviourActivity.FROM_EXTRA,pageTrack.value());
		}
		super.startActivity(intent, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			intent.putExtra(BehaviourActivity.FROM_EXTRA, pageTrack.value());
		}
		super.startActivityForResult(intent, requestCode,options);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			// Uses the context handed to onAttach rather than the fragment's own getter.
			TCAgent.onPageStart(context,pageTrack.value());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			TCAgent.onPageEnd(getContext(),pageTrack.value());
		}
		// Runs on every detach, annotated or not; without @PageTrack the event is sent with
		// pageCode "".
		trackExit("back");
	}

	private String getFromExtra() {
		// Without a host activity, or when the host's intent has no FROM extra, the source is "".
		String value = getActivity() == null ? null : getActivity().getIntent().getStringExtra(BehaviourActivity.FROM_EXTRA);
		value = value == null ? "" : value;
		return value;
	}

	/**
	 * 当前页点击按钮
	 *
	 * @param opCode 对应操作码
	 */
	protected void trackExit(String opCode) {
		final String pageCode;

		if (getClass().isAnnotationPresent(PageTrack.class)) {
			final PageTrack pageTrack = getClass().getAnnotation(PageTrack.class);
			pageCode = pageTrack.value();
		} else {
			pageCode = "";
		}

		// Goes through trackEvent, so a subclass that overrides trackEvent also changes what the
		// exit event sends.
		trackEvent(getFromExtra(), pageCode, opCode);
	}

	/**
	 * 完整版，不建议使用
	 */
	protected void trackEvent(String from, String pageCode, String opCode) {
		BehaviourTracker.getInstance().trackEvent(from, pageCode, opCode);
	}

	/**
	 * 以当前来源手动上报页面码和操作码
	 *
	 * @param pageCode 页面码
	 * @param opCode   操作码
	 */
	protected void trackOperation(String pageCode, String opCode) {
		trackEvent(getFromExtra(), pageCode, opCode);

	}

}
