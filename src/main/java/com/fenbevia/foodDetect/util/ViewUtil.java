/*
 * Groups view helpers: a staggered fade-and-slide entry animation for list children, showing and
 * hiding the soft keyboard through InputMethodManager, a shake cue, press-to-reveal password
 * fields, and resizing a view to an aspect ratio through its layout params. Each method acts only
 * on the views passed in and keeps no state of its own.
 */
package com.fenbevia.foodDetect.util;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import com.fenbevia.foodDetect.R;

/**
 * 视图工具类
 */
public class ViewUtil {
    /**
     * 显示列表加载动画
     *
     * @param lv AbsListView 对象
     */
    public static void playListAnimation(AbsListView lv) {
        // Each child fades in over 100 ms while sliding down over 150 ms from one of its own
        // heights above. The delay of 0.5 staggers the children by half the set's duration, so
        // each starts about 75 ms after the one before. The controller plays when the list next
        // lays out its children.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(150);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        lv.setLayoutAnimation(controller);
    }

    /**
     * 隐藏键盘.
     *
     * @param lastFocus 键盘弹出时获得焦点的最后一个view
     */
    public static void hideKeyboard(View lastFocus) {
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) lastFocus
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lastFocus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public static void showKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboardInActivity(Activity activity) {
        // The whole softInputMode value is compared with SOFT_INPUT_STATE_HIDDEN. When nothing has
        // focus there is no window token to use, so nothing is hidden.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void shakeView(View view) {
        if (view != null) {
            // A null view is ignored. Focus follows the shake, so the flagged field becomes the
            // active one.
            Animation shakeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
            view.startAnimation(shakeAnimation);
            view.requestFocus();
        }
    }

    /**
     * 明文-密码切换
     *
     * @param edit  {@link android.widget.EditText} 要处理的EditText
     * @param event 按下事件
     */
    public static void togglePasswordVisibility(EditText edit, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing removes the transformation so the text shows in clear. Lifting,
                // cancelling or releasing a button masks it again, and a move keeps whatever is
                // showing.
                edit.setTransformationMethod(null);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                edit.setTransformationMethod(new PasswordTransformationMethod());
                break;
            default:
                break;
        }

        // After every event the caret is moved to the end of the text, so it stays at the end
        // across toggles.
        edit.setSelection(edit.getText()
                .length());
    }

    /**
     * 按宽高比设置视图大小，宽度取视图当前宽度
     *
     * @param targetView 要设置的View对象
     * @param ratioW     宽高比宽度数值
     * @param ratioH     宽高比高度数值
     */
    public static void setAspectRatio(View targetView, int ratioW, int ratioH) {
        // Passing -1 makes setViewSize use the view's current width. That width is 0 before the
        // view's first layout, which gives a height of 0 as well.
        setViewSize(targetView, -1, ratioW, ratioH);
    }

    /**
     * 按宽高比设置视图大小，width 不大于0时取视图当前宽度
     *
     * @param targetView 要设置的View对象
     * @param width      目标宽度
     * @param ratioW     宽高比宽度数值
     * @param ratioH     宽高比高度数值
     */
    public static void setViewSize(View targetView, int width, int ratioW, int ratioH) {
        // Example: width 1080 at 16:9 gives 1080 * 9 / 16 = 607 after integer division. A ratioW
        // of 0 throws ArithmeticException.
        if (width <= 0) {
            width = targetView.getWidth();
        }
        // 按照宽高比计算出特定高度
        int height = width * ratioH / ratioW;
        // 设置视图的高度
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // A view that has no layout params yet is left unchanged.
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = width;
            targetView.setLayoutParams(layoutParams);
        }
    }

}
