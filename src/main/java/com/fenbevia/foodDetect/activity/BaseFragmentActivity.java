/*
 * Base activity that adds three things on top of BehaviourActivity. First, onCreate calls an
 * initialize hook after super.onCreate. Second, it provides permission handling:
 * requestPermissionsFor asks for missing permissions and throws, which cuts the caller short.
 * onRequestPermissionsResult then uses reflection to call the public @PermissionRequest method
 * with the same code, or calls onPermissionDenied. Third, it keeps a FIFO queue of
 * BaseQueueDialogFragment dialogs and shows only the head, and only while the visible flag is set.
 * When the fragment reports through onQueueDismissed, the head is removed and the next dialog is
 * shown. Other DialogFragments are shown immediately.
 */
package com.fenbevia.foodDetect.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.behaviour.BehaviourActivity;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.fragment.BaseQueueDialogFragment;
import com.fenbevia.foodDetect.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Activity 基类: 初始化钩子 initialize, 软键盘, 提示, 权限申请, 按顺序显示的对话框队列
 */
public abstract class BaseFragmentActivity extends BehaviourActivity implements BaseQueueDialogFragment.QueueListener {
    /**
     * The head is the dialog that is showing or waiting to be shown. The list is created lazily on
     * the first queued dialog, and entries are removed only in onQueueDismissed.
     */
    private LinkedList<BaseQueueDialogFragment> dialogFragments;
    /**
     * True from onResumeFragments until onPause; queued dialogs are only shown while this is true.
     */
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("Activity_onCreate : " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Running after super.onCreate lets subclasses call setContentView and use the fragment
        // manager inside initialize.
        initialize(savedInstanceState);
    }

    /**
     * 子类在此设置布局和初始化
     */
    protected void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        visible = true;
        // Shows a head that was queued, or left waiting, while the activity was paused.
        showQueuedDialog();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so a dialog that is queued from now on waits for the next
        // onResumeFragments.
        visible = false;
        super.onPause();
    }

    protected AppManager getAppManager() {
        return AppManager.getInstance();
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    // ------------------------------ 权限 ------------------------------

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array counts as all
            // granted, so no request is made.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 缺少权限时发起申请并抛出异常中断调用者; 全部授予后调用带有相同 requestCode 的 PermissionRequest 方法
     */
    public final void requestPermissionsFor(int requestCode, String... permissions) throws ErrorCodeException {
        if (!hasPermissions(permissions)) {
            // The request runs asynchronously. The exception stops the caller, so in
            // CheckCamPermissionActivity.startTarget the startActivity line is reached only once
            // the permission is already held.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            throw new ErrorCodeException(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted without a result, and it
        // is ignored.
        if (grantResults.length >= 1) {
            boolean hasDenied = false;
            // A single denied permission is enough to treat the whole request as denied.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                    break;
                }
            }
            try {
                if (!hasDenied) {
                    // getMethods lists only public methods, inherited ones included. Only the
                    // first method whose code matches is invoked, and it is invoked with no
                    // arguments. For example, code 110 reaches
                    // CheckCamPermissionActivity.startTarget.
                    for (Method method : getClass().getMethods()) {
                        if (method.isAnnotationPresent(PermissionRequest.class)
                                && method.getAnnotation(PermissionRequest.class).requestCode() == requestCode) {
                            method.invoke(this);
                            break;
                        }
                    }
                } else {
                    onPermissionDenied(requestCode);
                }
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onPermissionDenied(int requestCode) {
        Toast.makeText(getAppManager(), R.string.has_canceled, Toast.LENGTH_SHORT).show();
    }

    // ------------------------------ 对话框 ------------------------------

    /**
     * 显示对话框; BaseQueueDialogFragment 进入队列, 前一个关闭后再显示
     */
    public void showFragment(DialogFragment fragment) {
        // Only BaseQueueDialogFragment instances are queued.
        if (fragment instanceof BaseQueueDialogFragment) {
            if (dialogFragments == null) {
                dialogFragments = new LinkedList<>();
            }
            dialogFragments.addLast((BaseQueueDialogFragment) fragment);
            // A size of 1 means the queue was empty before this add, so the new dialog is shown
            // now; otherwise it waits for the dialogs ahead of it to be dismissed.
            if (dialogFragments.size() == 1) {
                showQueuedDialog();
            }
        } else {
            // The nanoTime tag gives each dialog its own fragment tag.
            fragment.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
        }
    }

    private void showQueuedDialog() {
        if (visible && dialogFragments != null && !dialogFragments.isEmpty()) {
            BaseQueueDialogFragment fragment = dialogFragments.peekFirst();
            // The isAdded check keeps a head that is already on screen from being shown a second
            // time, for example on a later resume.
            if (!fragment.isAdded()) {
                fragment.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
            }
        }
    }

    @Override
    public void onQueueDismissed() {
        // Treats the dismissed dialog as the head, removes it, and then shows the next one if the
        // activity is visible.
        if (dialogFragments != null && !dialogFragments.isEmpty()) {
            dialogFragments.pollFirst();
            showQueuedDialog();
        }
    }
}
