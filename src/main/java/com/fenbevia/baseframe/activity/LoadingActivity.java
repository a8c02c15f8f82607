/*
 * Adds a lazily created loading dialog; subclasses choose whether it can be cancelled and how to
 * react to a cancel through canLoadingCancel and onLoadingDialogCancel.
 */
package com.fenbevia.baseframe.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.widget.dialog.CustomDialog;

public class LoadingActivity extends CustomTitleBarActivity {

	private ProgressDialog progressDialog;
	/**
	 * 显示加载对话框，不需要做请求判断，默认断网不处理
	 */
	public void showLoadingDialog() {
		try {
	        // The dialog is created once and reused by repeated shows until dismissLoadingDialog
	        // clears it, and canLoadingCancel is read only when it is created.
	        if (progressDialog == null) {
	            progressDialog = new CustomDialog(this, R.style.custom_dialog);
	            progressDialog.setCancelable(canLoadingCancel());
	            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                    onLoadingDialogCancel();
	                }
	            });
	        }
			progressDialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭加载对话框
	 */
    public void dismissLoadingDialog() {
    	try {
    		if (progressDialog != null) {
                progressDialog.dismiss();
			}
            // Cleared so that the next show builds a fresh dialog.
            progressDialog = null;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
    }

    protected void onLoadingDialogCancel() {

    }

	/**
	 * 加载对话框是否可以取消
	 */
    protected boolean canLoadingCancel() {
        return true;
    }
}
