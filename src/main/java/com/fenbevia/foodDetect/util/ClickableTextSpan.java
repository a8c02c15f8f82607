/*
 * A ClickableSpan that draws its text in a chosen colour without an underline and forwards clicks
 * to an optional listener; with no listener set, a click does nothing.
 */
package com.fenbevia.foodDetect.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {
    private OnTextClickListener listener;
    /**
     * Stays 0 until setColor is called, and 0 as an ARGB colour is fully transparent.
     */
    private int textColor;

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClickTextSpan(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    public void setListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    public void setColor(int textColor) {
        this.textColor = textColor;
    }

    public interface OnTextClickListener {
        void onClickTextSpan(View view);
    }
}
