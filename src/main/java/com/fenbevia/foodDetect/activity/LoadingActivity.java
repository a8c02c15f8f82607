/*
 * Ties a single loading dialog to request callbacks. onStateStart shows the dialog,
 * onStateComplete and onDestroy dismiss it, and onProgressUpdate shows its text as a toast.
 */
package com.fenbevia.foodDetect.activity;

import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.widget.CustomDialog;

/**
 * 带加载框的 Activity 基类: 请求开始 (onStateStart) 显示加载框, 结束 (onStateComplete) 关闭, 失败信息以 toast 提示.
 * 子类把自己作为 ProgressUpdateListener/StateListener 传给请求.
 */
public abstract class LoadingActivity extends BaseToolbarActivity implements ProgressUpdateListener, StateListener {

    private CustomDialog loadingDialog;

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before destruction keeps it from outliving its window.
        onFinish();
        super.onDestroy();
    }

    protected void trackEventWithLabel(String opCode, String label) {
        // For example, opCode "share" and label "wx" give "share:wx".
        trackEvent(opCode.concat(":").concat(label));
    }

    /**
     * 显示加载框
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            // Created once and reused for every later request.
            loadingDialog = new CustomDialog(this);
        }
        // Skips showing when the dialog is already visible or the activity is finishing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void onRequestStart() {
        showLoading();
    }

    /**
     * 关闭加载框
     */
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ------------------------------ 请求回调 ------------------------------

    @Override
    public void onStateStart(int id) {
        onRequestStart();
    }

    @Override
    public void onStateComplete(int id, ObservableResult request) {
        onFinish();
    }

    /**
     * 请求失败: 提示服务器或本地的错误信息
     */
    @Override
    public void onProgressUpdate(String text, int code, int id, ObservableResult request) {
        // An empty text produces no toast, because showToast skips it.
        showToast(text);
    }
}
