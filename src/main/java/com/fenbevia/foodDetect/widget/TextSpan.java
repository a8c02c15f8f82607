/*
 * Line background span that draws a fixed string in a chosen color, horizontally centered on the
 * whole canvas, for each line it covers.
 */
package com.fenbevia.foodDetect.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.LineBackgroundSpan;

public class TextSpan implements LineBackgroundSpan {
    private String text;
    private final int textColor;

    public TextSpan(String text) {
        this.text = text;
        // The one-argument form uses the color value 0.
        this.textColor = 0;
    }

    public TextSpan(String text,int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int start, int end, int lineNum) {

        int old = paint.getColor();
        paint.setColor(textColor);
        float headerTxtWidth = paint.measureText(text);

        // 文字水平居中绘制
        float headerTxtHeight = bottom + baseline;
        // Centering uses the canvas width, not left and right: a canvas of 1080 and a text width
        // of 80 give x = 500.
        float headerTxtStart = (canvas.getWidth() - headerTxtWidth) / 2;
        canvas.drawText(text, headerTxtStart, headerTxtHeight, paint);
        // The paint's previous color is restored, so later drawing with this paint keeps its
        // original color.
        paint.setColor(old);
    }
}
