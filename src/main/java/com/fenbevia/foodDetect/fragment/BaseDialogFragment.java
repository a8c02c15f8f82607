/*
 * Provides a base dialog fragment that opens as a full-screen, frameless, transparent window
 * pinned to the top. It guards against showing an instance twice and can dismiss itself after a
 * delay. It also reports dismissal to an optional listener. Subclasses change the look by
 * overriding setupStyle and applyWindowParams.
 */
package com.fenbevia.foodDetect.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import android.graphics.Color;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.util.Logger;

public class BaseDialogFragment extends PermissionHandlerDialogFragment {
    private DismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStyle();
        Logger.log(getClass().getSimpleName());
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (isAdded()) {
            return transaction.commit();
        }
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing an instance that is already added does nothing here.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyWindowParams();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }

    protected void applyWindowParams() {
        // Both dialog and window are checked because a dialog fragment may run with no dialog; in
        // that case nothing is changed.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getDialog().getWindow().setAttributes(lp);
            }
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setGravity(Gravity.TOP);
            // Touching outside closes the dialog, though with MATCH_PARENT size the window covers
            // the whole screen area.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.compat_dialog_style);
    }

    protected void showToast(String msg) {
        Toast.makeText(getAppManager(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int resId) {
        showToast(getAppManager().getString(resId));
    }


    public void dismissDelayed(long delayMillis) {
        dismissDelayed(delayMillis, false);
    }

    public void dismissDelayed(long delayMillis, final boolean allowState) {
        // With no activity attached the request is dropped and the dialog stays open.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dismissal runs on the decor view's thread after delayMillis; allowState true uses
        // dismissAllowingStateLoss so it does not fail if the state was already saved.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (allowState) {
                    dismissAllowingStateLoss();
                } else {
                    dismiss();
                }
            }
        }, delayMillis);
    }

    public AppManager getAppManager() {
        return AppManager.getInstance();
    }


    public interface DismissListener {
        void onDialogDismissed();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
