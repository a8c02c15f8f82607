/*
 * Wrapper for a tab that shows a loading view first and creates its real fragment later. The
 * arguments hold the content class name, an optional bundle and a first-tab flag. The content is
 * built lazily and added as a child fragment, either at once for the first tab or after
 * showContentFragment has faded the loading view out.
 */
package com.fenbevia.baseframe.fragment;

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

import com.fenbevia.baseframe.R;

public class TabLoadingFragment extends Fragment implements Animation.AnimationListener {
    private View loadingView;
    private Fragment contentFragment;
    private static final String FIRST_TAB = "first_tab";

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz) {
        return newInstance(clazz, null);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, Bundle bundle) {
        return newInstance(clazz, bundle, false);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, boolean firstTab) {
        return newInstance(clazz, null, firstTab);
    }

    public static TabLoadingFragment newInstance(Class<? extends Fragment> clazz, Bundle bundle, boolean firstTab) {
        TabLoadingFragment fragment = new TabLoadingFragment();
        // Capacity is 2 for the name and the flag, plus 1 when a bundle is given.
        Bundle args = new Bundle(2 + (bundle == null ? 0 : 1));
        args.putString("name", clazz.getName());
        args.putBoolean(FIRST_TAB, firstTab);
        if (bundle != null) {
            args.putBundle("bundle", bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment_layout, null);
        loadingView = view.findViewById(R.id.loading_layout_id);
        // The first tab skips the loading phase: the loading view is hidden and the content is
        // added without animation while the view is being built.
        boolean isFirstTab = getArguments().getBoolean(FIRST_TAB, false);
        if (isFirstTab) {
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
            showFragment(false);
        }
        return view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //动画结束时添加contentView到容器
        showFragment(true);
        // An alpha animation's end state is not kept after it finishes, so the view is hidden
        // explicitly to stop it from reappearing.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void showContentFragment() {
        // Does nothing before onCreateView runs or once the loading view is gone. Otherwise a
        // single one-second fade from full to zero opacity runs, and onAnimationEnd does the rest.
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            animation.setRepeatCount(0);
            animation.setAnimationListener(this);
            loadingView.startAnimation(animation);
        }
    }

    private void showFragment(boolean useAnim) {
        Context context = getActivity();
        Fragment fragment = getContentFragment(context);
        // The add is skipped when the content is already attached. Using the child manager ties
        // the content to this fragment.
        if (!fragment.isAdded()) {
            FragmentTransaction commit = getChildFragmentManager().beginTransaction();
            if (useAnim) {
                commit.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            }
            commit.add(R.id.container_id, fragment, null).commit();
        }
    }

    public Fragment getContentFragment(Context context) {
        if (contentFragment == null) {
            String className = getArguments().getString("name", "");
            if (TextUtils.isEmpty(className)) {
                throw new IllegalArgumentException("empty content fragment! ");
            }
            // The content fragment is instantiated once and cached. Fragment.instantiate needs a
            // public no-argument constructor and hands the optional bundle over as arguments. A
            // missing or empty class name throws IllegalArgumentException above.
            contentFragment = Fragment.instantiate(context, className, getArguments() == null ? null : getArguments().getBundle("bundle"));
        }
        return contentFragment;
    }
}
