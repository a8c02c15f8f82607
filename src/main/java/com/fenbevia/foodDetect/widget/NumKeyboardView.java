/*
 * Numeric on-screen keyboard built from the num keyboard XML that turns key presses into calls on
 * an OnKeyPickListener. Key code -5 becomes onDelete, code -4 is swallowed, and any other code is
 * sent as a one-character string. onDraw repaints the -4 key over the default rendering with a
 * gray background and a white centered label. showKeyboard and hideKeyboard switch between VISIBLE
 * and INVISIBLE, so a hidden keyboard still takes up its layout space.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.graphics.Color;

import com.fenbevia.foodDetect.R;

import java.util.Iterator;

/**
 * 数字输入键盘
 */
public class NumKeyboardView extends KeyboardView{

    private OnKeyPickListener keyPickListener;

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setKeyboard(new Keyboard(context, R.xml.num));
        this.setEnabled(true);
        this.setPreviewEnabled(true);
        this.setOnKeyboardActionListener(keyboardActionListener);
        this.setPreviewEnabled(false);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so the key with code -4 is painted over the standard key image.
        Iterator<Keyboard.Key> iterator = this.getKeyboard().getKeys().iterator();

        while(iterator.hasNext()) {
            Keyboard.Key key = iterator.next();
            // Only the first code of each key is checked.
            if(key.codes[0] == -4) {
                Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.color.gray_color);

                // The gray color resource is loaded as a drawable and stretched over the key's
                // rectangle.
                drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable.draw(canvas);
                Paint paint = new Paint();
                paint.setTextAlign(Paint.Align.CENTER);
                int textSize = this.getResources().getDimensionPixelOffset(R.dimen.abc_text_size_body_1_material);
                paint.setColor(Color.WHITE);
                paint.setTextSize((float)textSize);
                if(!TextUtils.isEmpty(key.label)) {
                    // x is the key's horizontal center. y puts the baseline half a text size below
                    // the key's vertical middle: for a key at y 100 with height 60 and text size
                    // 28, y is 100 + 30 + 14 = 144.
                    canvas.drawText(key.label.toString(), (float)(key.x + key.width / 2), (float)(key.y + key.height / 2 + textSize / 2), paint);
                }
            }
        }

    }

    private OnKeyboardActionListener keyboardActionListener = new OnKeyboardActionListener() {
        @Override
        public void onPress(int i) {

        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onKey(int i, int[] ints) {
            // Without a listener, every key press is ignored.
            if(keyPickListener != null) {
                if(i == -5) {
                    NumKeyboardView.this.keyPickListener.onDelete();
                } else if(i != -4) {
                    // The code is cast to a char, so code 49 is sent as "1".
                    NumKeyboardView.this.keyPickListener.onKeyPicked(Character.toString((char)i));
                }
            }

        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    public void setOnKeyPickListener(OnKeyPickListener listener) {
        this.keyPickListener = listener;
    }

    public void showKeyboard(){
        int visibility = getVisibility();
        // GONE and INVISIBLE both become VISIBLE; an already visible keyboard is left alone.
        if(visibility == View.GONE || visibility == View.INVISIBLE){
            setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard(){
        // Only a VISIBLE keyboard is changed, and it becomes INVISIBLE rather than GONE.
        if(getVisibility() == View.VISIBLE){
            setVisibility(View.INVISIBLE);
        }
    }

    public interface OnKeyPickListener {
        void onKeyPicked(String txt);

        void onDelete();
    }
}
