/*
 * Shows a small popup menu with delete and modify entries and forwards a tap on either one to the
 * matching listener. The two single-listener constructors pass null for the other callback, so
 * only the three-argument constructor sets both. A tap on an entry whose listener is null still
 * closes the popup.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbevia.foodDetect.R;

public class TitleFoldPopup extends PopupWindow implements View.OnClickListener {

    private DeleteListener deleteListener;
    private ModifyListener modifyListener;

    public TitleFoldPopup(Context context, DeleteListener listener) {
        this(context, listener, null);
    }

    public TitleFoldPopup(Context context, ModifyListener listener) {
        this(context, null, listener);
    }

    public TitleFoldPopup(Context context, DeleteListener deleteListener, ModifyListener modifyListener) {
        super(context);

        this.deleteListener = deleteListener;
        this.modifyListener = modifyListener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.title_fold_layout, null);
        setContentView(contentView);
        contentView.findViewById(R.id.common_delete).setOnClickListener(this);
        contentView.findViewById(R.id.common_modify).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a transparent background drawable, lets a
        // tap outside the content close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface DeleteListener {
        void onDelete();
    }

    public interface ModifyListener {
        void onModify();
    }

    @Override
    public void onClick(View v) {
        // Each entry calls its listener first and dismisses afterwards, so the listener runs while
        // the popup is still showing.
        switch (v.getId()) {
            case R.id.common_delete:
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
                dismiss();
                break;
            case R.id.common_modify:
                if (modifyListener != null) {
                    modifyListener.onModify();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
