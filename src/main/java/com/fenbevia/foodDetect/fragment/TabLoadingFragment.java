/*
 * Shows a loading view for a tab, then adds the real content fragment as a child. The arguments
 * carry the child class name, an optional nested bundle and a first-tab flag. For the first tab,
 * onCreateView hides the loading view and adds the child at once with no animation. For other
 * tabs, fadeOutLoading plays a one-second fade, and its end callback adds the child with a fade
 * transition and hides the loading view.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenbevia.foodDetect.R;

/**
 * tab加载界面
 */
public class TabLoadingFragment extends Fragment implements Animation.AnimationListener {

	private View loadingView;
	/**
	 * Argument key; when true, the loading step is skipped and the child is shown at once.
	 */
	private static final String firstTabKey = "first_tab";
	/**
	 * Tag under which the child is added and later looked up, so an existing child is reused.
	 */
	private static final String childFragmentTag = "child_fragment";

	public static TabLoadingFragment newInstance(Class<? extends Fragment> fragmentClass) {
		return newInstance(fragmentClass, null);
	}

	public static TabLoadingFragment newInstance(Class<? extends Fragment> fragmentClass, Bundle bundle) {
		return newInstance(fragmentClass, bundle, false);
	}

	public static TabLoadingFragment newInstance(Class<? extends Fragment> fragmentClass, boolean firstTab) {
		return newInstance(fragmentClass, null, firstTab);
	}

	public static TabLoadingFragment newInstance(Class<? extends Fragment> fragmentClass, Bundle bundle, boolean firstTab) {
		TabLoadingFragment fragment = new TabLoadingFragment();
		// Capacity hint of two entries, or three when a nested bundle is given.
		Bundle args = new Bundle(bundle == null ? 2 : 3);
		// The class is stored by name so Fragment.instantiate can build it later.
		args.putString("name", fragmentClass.getName());
		args.putBoolean(firstTabKey, firstTab);
		if (bundle != null) {
			args.putBundle("bundle", bundle);
		}
		fragment.setArguments(args);
		return fragment;
	}

	public TabLoadingFragment() {
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.loading_fragment_layout, null);
		loadingView = contentView.findViewById(R.id.loading_layout_id);
		if (getArguments().getBoolean(firstTabKey, false)) {
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
			}
			attachChild(false);
		}
		return contentView;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The fade can end after the fragment is detached; getChildFragmentManager needs an
		// attached fragment, so it returns early.
		if (!isAdded()) {
			return;
		}
		attachChild(true);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void fadeOutLoading() {
		// Returns before onCreateView has set loadingView, and once the loading view is already
		// hidden.
		if (loadingView == null || loadingView.getVisibility() == View.GONE) {
			return;
		}
		// Fades from fully opaque to transparent over 1000 ms, played once, with this fragment
		// receiving the end callback.
		final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setRepeatCount(0);
		animation.setAnimationListener(this);
		loadingView.startAnimation(animation);
	}

	private void attachChild(boolean animation) {
		Fragment childFragment = resolveChildFragment(getActivity());
		// Adding only a child that is not yet added keeps it from being attached twice.
		if (!childFragment.isAdded()) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if (animation) {
				ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
			}
			ft.add(R.id.container_id, childFragment, childFragmentTag);
			// Allowing state loss lets the commit run from the animation callback even after the
			// activity has saved its state.
			ft.commitAllowingStateLoss();
		}
	}

	public Fragment resolveChildFragment(Context context) {
		// An existing child under the tag is returned as is; only when none exists is one built
		// from the stored name and nested bundle.
		Fragment contentFragment = getChildFragmentManager().findFragmentByTag(childFragmentTag);
		if (contentFragment == null) {
			String name = getArguments().getString("name", "");
			if (TextUtils.isEmpty(name)) {
				// An empty or missing class name throws instead of building a fragment.
				throw new IllegalArgumentException("empty content fragment! ");
			}
			Bundle bundle = getArguments();
			contentFragment = Fragment.instantiate(context, name, bundle == null ? null : bundle.getBundle("bundle"));
		}
		return contentFragment;
	}


}
