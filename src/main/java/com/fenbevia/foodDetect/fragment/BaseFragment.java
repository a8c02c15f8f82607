/*
 * Provides a base fragment that builds its root view once and keeps it across view re-creation. It
 * notifies an optional listener when the view is created and destroyed, reports page start and end
 * to the Umeng analytics agent, and offers toast and keyboard helpers. The keyboard helpers act
 * only when the host activity is a BaseFragmentActivity.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenbevia.foodDetect.activity.BaseFragmentActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.util.Logger;

public abstract class BaseFragment extends PermissionHandlerFragment {
    private View rootView;
    private FragmentListener fragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set earlier with setFragmentListener is replaced only when the context
        // implements FragmentListener.
        if (context instanceof FragmentListener) {
            fragmentListener = (FragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("Fragment_onCreateView : " + getClass().getSimpleName());

        // the root view is created once and reused
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            // A view can have only one parent, so the cached view is detached from its old parent
            // before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        if (fragmentListener != null) {
            // The same callback fires here and in onDestroyView, so a listener cannot tell the two
            // events apart from the call alone.
            fragmentListener.onFragmentEvent(this);
        }

        return rootView;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the simple class name, so each subclass is tracked as its own
        // page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentListener != null) {
            fragmentListener.onFragmentEvent(this);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(getAppManager(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int resId) {
        Toast.makeText(getAppManager(), resId, Toast.LENGTH_SHORT).show();
    }

    protected AppManager getAppManager() {
        return AppManager.getInstance();
    }

    public interface FragmentListener {
        void onFragmentEvent(Fragment fragment);
    }


    public void hideKeyboard(View view) {
        // Does nothing unless the fragment's context is a BaseFragmentActivity.
        if (getContext() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getContext()).hideSoftInput(view);
        }
    }

    public void showKeyboard(View view) {
        if (getContext() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getContext()).showSoftInput(view);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

}
