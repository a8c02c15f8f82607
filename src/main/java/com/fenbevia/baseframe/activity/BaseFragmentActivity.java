/*
 * Activity base that closes itself on a local broadcast, calls an initView hook during creation,
 * and shows BaseQueueDialogFragment dialogs one at a time from a FIFO queue. The head of the queue
 * is shown only while the activity is visible, which is set in onResumeFragments and cleared in
 * onPause. When the shown dialog reports dismissal through onFragmentDismiss, the head is removed
 * and the next dialog is shown. Dialogs enqueued while the activity is hidden wait for the next
 * resume.
 */
package com.fenbevia.baseframe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.application.AppManager;
import com.fenbevia.baseframe.fragment.BaseQueueDialogFragment;
import com.fenbevia.baseframe.fragment.SingleChoiceFragment;
import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.LinkedList;

public class BaseFragmentActivity extends AnalyticsActivity implements BaseQueueDialogFragment.OnDialogDismissListener {

    /**
     * Finishes on either the shared finish-all action or an action equal to this class's full
     * name, so one broadcast can close every such activity or only one class.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * Holds pending dialogs, and its first element is the one currently shown or waiting to be
     * shown; it is created lazily on the first enqueue.
     */
    private LinkedList<BaseQueueDialogFragment> dialogFragments;
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LogUtil.DEBUG) {
            LogUtil.d("Activity_onCreate : " + getClass().getSimpleName());
        }
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("finish_all_activity_mmb");
        filter.addAction(getClass().getName());
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, not only while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);

        // Runs after super.onCreate and after the receiver is registered; subclasses build their
        // views here.
        initView(savedInstanceState);

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // This must be set before showDialogFragment runs, because that method does nothing while
        // the activity is not visible; setting it first lets dialogs queued during a pause appear
        // now.
        visible = true;
        // 弹框
        showDialogFragment();
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onFragmentDismiss() {
        dequeueDialogFragment();
    }

    /**
     * 请求权限失败的默认提醒动作
     */
    @Override
    protected void onRequestPermissionFail(int requestCode) {
        super.onRequestPermissionFail(requestCode);
        SingleChoiceFragment sf = SingleChoiceFragment.newInstance(getString(R.string.with_no_permission_to_do_next), getString(R.string.text_msg_got_id));
        // Queued rather than shown directly, so it waits behind any dialog that is already
        // displayed.
        enqueueDialogFragment(sf);
    }

    protected void delayFinish(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, delayMillis);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);// 显示键盘
    }

    protected void initView(Bundle savedInstanceState) {

    }

    protected void displayToast(String msg) {
        displayToast(msg, Toast.LENGTH_SHORT);
    }

    protected void displayToast(int resId) {
        displayToast(getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * duration:Toast.LENGTH_LONG;Toast.LENGTH_SHORT
     */
    protected void displayToast(String msg, int duration) {
        // Null or empty messages are dropped silently.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApp(), msg, duration).show();
        }
    }

    protected AppManager getApp() {
        return AppManager.getInstance();
    }

    public void detachFragment(Fragment f) {
        if (f != null && !f.isDetached()) {
            getSupportFragmentManager().
                    beginTransaction().
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
                    detach(f).
                    commit();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 添加提示框到队列中，按顺序显示
     */
    public void enqueueDialogFragment(BaseQueueDialogFragment fragment) {
        if (dialogFragments == null) {
            dialogFragments = new LinkedList<>();
        }
        // 推入队列
        dialogFragments.addLast(fragment);
        // Only the first entry triggers a show, and later entries wait for the dismiss callback to
        // advance the queue. For example, if A then B are enqueued, A shows at once and B shows
        // after A calls onFragmentDismiss.
        if (dialogFragments.size() == 1) {
            showDialogFragment();
        }
    }

    /**
     * 显示队列中的第一个dialog fragment
     */
    private void showDialogFragment() {
        if (visible && dialogFragments != null && !dialogFragments.isEmpty()) {
            BaseQueueDialogFragment ssdf = dialogFragments.peekFirst();
            // The isAdded check stops a resume from showing the same head dialog twice, and the
            // nanoTime value gives each show a distinct tag.
            if (ssdf != null && !ssdf.isAdded()) {
                ssdf.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
            }
        }
    }

    private void dequeueDialogFragment() {
        if (dialogFragments != null && !dialogFragments.isEmpty()) {
            // Removes the dismissed head even while the activity is hidden; the next dialog then
            // waits until the activity is visible.
            dialogFragments.pollFirst();
            showDialogFragment();
        }
    }

}
