/*
 * Builds three kinds of short-lived UI: a full-width dialog at the bottom of the screen whose rows
 * come from a caller's factory, a popup list that writes the chosen label back into an anchor
 * TextView, and an alert dialog with default button labels. Each row in the bottom menu and the
 * popup is followed by a 2-pixel divider in the common line colour. Both menu widths come from the
 * screen width cached in ViewUtil.
 */
package com.fenbevia.baseframe.util.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbevia.baseframe.R;

import java.util.List;

public class ViewCreator {

    /**
     * Called by createBottomMenu once per row with indices 0 to num-1; each returned view is added
     * as-is to the menu's vertical layout.
     */
    public interface MenuItemCreator {
        View createItem(int index);
    }

    /**
     * A num of zero or less gives a dialog holding an empty layout; the divider is added after
     * every row, so the last row also has one beneath it.
     */
    public static Dialog createBottomMenu(Context context, int num, MenuItemCreator creator) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_square_white_corner);
        for (int index = 0; index < num; index++) {
            linearLayout.addView(creator.createItem(index));
            View view = new View(context);
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2);
            view.setLayoutParams(dividerParams);
            view.setBackgroundColor(context.getResources().getColor(R.color.common_line_color));
            linearLayout.addView(view);
        }

        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(linearLayout);
        Window window = dialog.getWindow();
        // The width is set to the screen width from ViewUtil and written back through
        // setAttributes at the end, after gravity and the window animation are set.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewUtil.getScreenWidth(context);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.fragment_dialog_layout);
        window.setAttributes(lp);

        return dialog;
    }
    /**
     * interface to set menu item's action
     */
    public interface OnMenuClickListener {
        void onMenuClick(View view);

    }

    /**
     * the class being used to be in the list of popupWindow
     */
    public static class NameTagPair {
        /**
         * The name is both shown as the row label and stored under the content tag; the tag object
         * is stored both under common_tag and as the row's plain tag.
         */
        String name;
        Object tag;

        public NameTagPair(String name, Object tag) {
            this.name = name;
            this.tag = tag;
        }
    }

    /**
     * @param nameTagPairs List
     * @param groupId      int
     * @param parent       TextView
     * @param context      Context
     * @param listener     OnMenuClickListener
     * @return popupWindow
     */
    public static PopupWindow createPopupWindow(List<NameTagPair> nameTagPairs,
                                                final int groupId, final TextView parent, Context context, @NonNull final OnMenuClickListener listener) {

        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams param;
        // Before the anchor has been laid out getWidth() returns 0, so the popup and each row fall
        // back to a fixed 200 pixels; otherwise both match the anchor's width.
        if (parent.getWidth() > 0) {
            popupWindow.setWidth(parent.getWidth());
            param = new LinearLayout.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(200);
            param = new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < nameTagPairs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
            TextView textView = (TextView) view;
            textView.setText(nameTagPairs.get(i).name);
            // Each row carries its group id, its position i, the anchor, the popup and its label
            // as keyed tags, so the listener can read the whole selection from the clicked view
            // alone.
            textView.setTag(R.id.group_id, groupId);
            textView.setTag(R.id.common_id, i);
            textView.setTag(R.id.parent, parent);
            textView.setTag(R.id.catalog_window, popupWindow);
            textView.setTag(R.id.content, nameTagPairs.get(i).name);
            textView.setTag(R.id.common_tag, nameTagPairs.get(i).tag);
            textView.setTag(nameTagPairs.get(i).tag);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is copied into the anchor and the popup is dismissed before the
                    // listener runs, so the listener already sees the updated anchor text.
                    parent.setText((String) v.getTag(R.id.content));
                    ((PopupWindow) v.getTag(R.id.catalog_window)).dismiss();
                    listener.onMenuClick(v);
                }
            });

            linearLayout.addView(textView);
            View lineView = new View(context);
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2);
            lineView.setLayoutParams(dividerParams);
            lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_color));
            linearLayout.addView(lineView);
        }
        popupWindow.setContentView(linearLayout);

        popupWindow.setTouchable(true);
        // A background drawable is set together with outside touch so that a tap outside the popup
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * A null or empty title or message is left out; empty button labels fall back to the common
     * confirm and cancel strings. Only the positive button gets onClickListener, and the negative
     * button just closes the dialog. The dialog is shown at once and not returned.
     */
    public static void showDialog(Context context, String title, String msg, String positiveButton, String negativeButton,
                                  DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (TextUtils.isEmpty(positiveButton)) {
            positiveButton = context.getString(R.string.common_confirm);
        }
        builder.setPositiveButton(positiveButton, onClickListener);

        if (TextUtils.isEmpty(negativeButton)) {
            negativeButton = context.getString(R.string.common_cancel);
        }
        builder.setNegativeButton(negativeButton, null);
        builder.setCancelable(cancelable);
        builder.show();
    }

    public static void showCommonDialog(Context context, String title, String msg, DialogInterface.OnClickListener onClickListener) {
        // Passes fixed literal button labels rather than string resources and always lets the
        // dialog be cancelled.
        showDialog(context, title, msg, "确认", "取消", onClickListener, true);
    }


}
