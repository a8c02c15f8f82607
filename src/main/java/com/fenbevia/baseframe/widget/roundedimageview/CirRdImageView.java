/*
 * Image view that darkens its drawable while it is pressed. A gray MULTIPLY color filter is
 * applied on touch down and removed on up, cancel or outside. Every event still reaches the parent
 * handler, so clicks keep working.
 */
package com.fenbevia.baseframe.widget.roundedimageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.makeramen.roundedimageview.RoundedImageView;

public class CirRdImageView extends RoundedImageView {
    public CirRdImageView(Context context) {
        super(context);
    }

    public CirRdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirRdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to tint, so both branches just defer to the parent
        // handler.
        Drawable drawable = getDrawable();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (null == drawable) {
                    return super.onTouchEvent(event);
                }
                getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Setting the same drawable again and invalidating makes the view redraw with the
                // changed filter.
                setImageDrawable(drawable);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                if (null == drawable) {
                    return super.onTouchEvent(event);
                }
                drawable.clearColorFilter();
                setImageDrawable(drawable);
                invalidate();
            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
