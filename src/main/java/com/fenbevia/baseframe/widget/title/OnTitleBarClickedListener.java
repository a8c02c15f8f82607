/*
 * Callbacks for title bar clicks: one for the right text and icon, one for the back icon.
 */
package com.fenbevia.baseframe.widget.title;

import android.view.View;

public interface OnTitleBarClickedListener {
    interface onRightBtnClickedListener {
        void onIvRightClicked(View view);

        void onTvRightClicked(View view);
    }

    interface OnBackBtnClickedListener {
        void onIvBackClicked(View view);
    }
}
