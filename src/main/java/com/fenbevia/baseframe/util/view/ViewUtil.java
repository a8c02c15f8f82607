/*
 * Reads the default display's size in pixels through the WindowManager and caches width and height
 * in public static fields on first use; it also switches an EditText between accepting and
 * refusing input.
 */
package com.fenbevia.baseframe.util.view;

import android.content.Context;
import android.graphics.Point;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

public class ViewUtil {

    /**
     * -1 means not yet read, and any negative value triggers a fresh read; the shown code sets
     * these only while they are negative, so a later change in display size does not update them.
     */
    public static int ScreenWidth=-1;
    public static int ScreenHeight=-1;

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * @param context
     * @return 屏幕高度（像素单位）
     */
    public static int getScreenHeight(Context context) {
        if (ScreenHeight < 0)
            ScreenHeight = getScreenHeight(context, true);
        return ScreenHeight;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @param contain 未使用
     * @return
     */
    public static int getScreenHeight(Context context, boolean contain) {
        // The contain flag is ignored; the result is the y value that getSize fills in.
        return getScreenSize(context).y;
    }

    /**
     * @param context
     * @return 屏幕宽度（像素单位）
     */
    public static int getScreenWidth(Context context) {
        if (ScreenWidth < 0)
            ScreenWidth = getScreenWidth(context, true);
        return ScreenWidth;
    }

    public static int getScreenWidth(Context context, boolean contain) {
        return getScreenSize(context).x;
    }
    /**
     * Disabling also sets the input type to TYPE_NULL, so enabling again needs the caller to pass
     * the wanted input type back in.
     */
    public static void setEditable(EditText editText, boolean isEdit, int inputType) {
        if (isEdit) {
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setInputType(inputType);
        } else {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setInputType(InputType.TYPE_NULL);
        }
    }
}
