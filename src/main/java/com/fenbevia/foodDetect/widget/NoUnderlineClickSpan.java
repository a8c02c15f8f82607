/*
 * Clickable span whose text keeps the link styling applied by ClickableSpan but drops the
 * underline, with an optional recolor from a color resource.
 */
package com.fenbevia.foodDetect.widget;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.fenbevia.foodDetect.app.AppManager;

public abstract class NoUnderlineClickSpan extends ClickableSpan {

    /**
     * -1 means no color resource was given; the no-arg constructor keeps this value.
     */
    private int textColor = -1;

    public NoUnderlineClickSpan(){

    }

    public NoUnderlineClickSpan(@android.support.annotation.ColorRes int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
        // The resource is resolved on every draw, using the AppManager instance as the context.
        if(textColor > -1)
            paint.setColor(ContextCompat.getColor(AppManager.getInstance(),textColor));
    }
}
