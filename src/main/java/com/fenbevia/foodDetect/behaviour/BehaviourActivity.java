/*
 * Base activity that reports page timing and behaviour events when its concrete subclass carries
 * @PageTrack. onCreate sends page start and onDestroy sends page end to TCAgent, both under the
 * annotation's value. startActivityForResult stamps that same value into the outgoing intent as
 * the FROM extra. The extra is read back from this activity's own intent as the source of each
 * event it records. Events go to the BehaviourTracker singleton as source, page code and operation
 * code, and a missing annotation or extra becomes "".
 */
package com.fenbevia.foodDetect.behaviour;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.foodDetect.annotation.PageTrack;

/**
 * 行为
 *
 */
public abstract class BehaviourActivity extends AppCompatActivity {
	/**
	 * Extra key shared with BehaviourFragment and BehaviourDialogFragment, so a page opened from
	 * any of them can read its source here.
	 */
	public static final String FROM_EXTRA = "FROM";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			TCAgent.onPageStart(this,pageTrack.value());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			TCAgent.onPageEnd(this,pageTrack.value());
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(getClass().isAnnotationPresent(PageTrack.class)){
			final PageTrack pageTrack= getClass().getAnnotation(PageTrack.class);
			// The intent is changed in place before launch, so the caller's Intent object keeps
			// the FROM extra afterwards.
			intent.putExtra(FROM_EXTRA, pageTrack.value());
		}
		super.startActivityForResult(intent, requestCode);
	}

	private String getFromExtra() {
		String value = getIntent().getStringExtra(FROM_EXTRA);
		// A page started without the FROM extra, such as one started by the system, reports "" as
		// its source instead of null.
		value = value == null ? "" : value;
		return value;
	}

	/**
	 * 当前页点击按钮
	 *
	 * @param opCode 对应操作码
	 */
	protected void trackEvent(String opCode) {
		final String pageCode;

		if (getClass().isAnnotationPresent(PageTrack.class)) {
			final PageTrack pageTrack = getClass().getAnnotation(PageTrack.class);
			pageCode = pageTrack.value();
		} else {
			pageCode = "";
		}

		// Example: a page annotated "main" that was started from a page annotated "mine" records
		// from="mine", pageCode="main" with the given opCode.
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
		// Only the page code comes from the caller; the source is still this activity's FROM
		// extra.
		trackEvent(getFromExtra(), pageCode, opCode);

	}



}
