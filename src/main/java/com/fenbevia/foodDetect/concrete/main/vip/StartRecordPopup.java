/*
 * A full-width popup for the start-record button. Tapping the start button notifies the optional
 * listener and then dismisses the popup. Tapping the container only dismisses it. The popup is not
 * focusable, touches outside it are allowed, and it has a transparent background.
 */
package com.fenbevia.foodDetect.concrete.main.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbevia.foodDetect.R;

/**
* 开始记录按钮组件
*/
public class StartRecordPopup extends PopupWindow implements View.OnClickListener {

    private StartRecordPopup.OnStartRecordListener listener;

    public StartRecordPopup( Context context ) {
        // No listener is set through this constructor, so the start button only dismisses the
        // popup.
        this( context, null );
    }

    public StartRecordPopup( Context context, StartRecordPopup.OnStartRecordListener listener ) {
        super( context );

        View contentView = LayoutInflater.from( context ).inflate( R.layout.start_record_layout, null );
        contentView.findViewById( R.id.common_start ).setOnClickListener( this );
        // Tapping the surrounding container closes the popup without notifying the listener.
        contentView.findViewById( R.id.container_id ).setOnClickListener( this );

        setWidth( ViewGroup.LayoutParams.FILL_PARENT );
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        setOutsideTouchable( true );
        // Not focusable, so the window underneath keeps input focus while the popup is shown.
        setFocusable( false );
        setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        setContentView( contentView );
        this.listener = listener;
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.common_start:
                if ( this.listener != null ) {
                    listener.onStartRecord();
                }
                // Dismisses after notifying, so the listener runs while the popup is still
                // showing.
                dismiss();
                break;
            case R.id.container_id:
                dismiss();
                break;
        }
    }

    public interface OnStartRecordListener {

        void onStartRecord();
    }
}
