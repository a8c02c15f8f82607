/*
 * Loading dialog built on ProgressDialog. It swaps in a custom layout, cannot be cancelled by back
 * or by a touch outside, sizes its window to its content and keeps the soft keyboard hidden. When
 * the context's class carries the SendingHint annotation, the hint text is replaced with a sending
 * message.
 */
package com.fenbevia.foodDetect.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.SendingHint;

public class CustomDialog extends ProgressDialog {

    private Context context;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
    }

    private void setupDialog() {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.load_dialog);
        // The annotation is checked on the runtime class of the context passed in, such as an
        // Activity subclass.
        if (context.getClass().isAnnotationPresent(SendingHint.class))
            ((TextView)findViewById(R.id.tv_load_dialog)).setText("正在发送");
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        getWindow().setAttributes(params);
    }
}
