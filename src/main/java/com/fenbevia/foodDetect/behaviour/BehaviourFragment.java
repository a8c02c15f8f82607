/*
 * Fragment base that reports page timing and behaviour events for an @PageTrack subclass. It sends
 * page start to TCAgent in onAttach and page end in onDetach. It stamps the page code as the FROM
 * extra into intents from both startActivity overloads. On each detach it records a "close" event.
 * The source for every event is the FROM extra of the hosting activity's intent, so all fragments
 * in one activity share that activity's source.
 */
package com.fenbevia.foodDetect.behaviour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.foodDetect.annotation.PageTrack;

/**
 * 用在页面计数和新需求： 记住 来源
 *
 */
public abstract class BehaviourFragment extends Fragment{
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
		// Runs on every detach; an unannotated subclass sends pageCode "" with opCode "close".
		trackExit("close");
	}

	private String getFromExtra() {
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

		// Calls the tracker directly instead of trackEvent, so overriding trackEvent in a subclass
		// does not affect the exit event.
		BehaviourTracker.getInstance().trackEvent(getFromExtra(), pageCode, (opCode));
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
		// The caller picks the page code; the source still comes from the host activity's intent,
		// or "" when there is none.
		trackEvent(getFromExtra(), pageCode, opCode);

	}

}
