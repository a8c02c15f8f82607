/*
 * Shows a white card at the bottom of the dimmed popup. The card holds a bold single-line tip with
 * the maximum image count and a button whose click dismisses the window. The base constructor
 * calls buildContent first, which creates tipView. Only after that does this constructor fill in
 * the tip text, formatted from a string resource with the count.
 */
package com.fenbevia.foodDetect.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;

/**
 * <p>
 *  图片发布最大数量的提示弹窗
 */
public class ImageOverFlowWindow extends BaseWindow implements View.OnClickListener {

    private TextView tipView;

    public ImageOverFlowWindow(Context context) {
        // Uses a maximum of 4 when no count is given.
        this(context, 4);
    }

    public ImageOverFlowWindow(Context context, int mMaxChooseCount) {
        super(context);
        // tipView is non-null here only because the super constructor already ran buildContent.
        // For example, a count of 9 becomes the format argument of the tip string.
        this.tipView.setText(context.getString(R.string.text_window_tip_max_image_count, mMaxChooseCount));
    }

    @Override
    public void buildContent(Context context, LinearLayout container) {
        // Pixel size of one unit from AppManager. Every margin and padding below is a multiple of
        // it, for example 15 * px on the sides.
        int px = AppManager.getInstance().toPixels(1);
        // Pushes the card to the bottom of the full-screen container.
        container.setGravity(Gravity.BOTTOM);
        // Each child gets its own params object, with 15-unit side margins and 20-unit vertical
        // margins.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(15 * px, 20 * px, 15 * px, 20 * px);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(15 * px, 20 * px, 15 * px, 20 * px);
        LinearLayout pic_layout = new LinearLayout(context);
        pic_layout.setGravity(Gravity.CENTER);
        pic_layout.setOrientation(LinearLayout.VERTICAL);
        pic_layout.setBackgroundColor(Color.WHITE);
        pic_layout.setPadding(10 * px, 10 * px, 10 * px, 10 * px);
        tipView = new TextView(context);
        tipView.setId(R.id.common_id);
        tipView.getPaint().setFakeBoldText(true);
        tipView.setSingleLine(true);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tipView.setTextColor(Color.BLACK);
        TextView close_view = new TextView(context);
        close_view.setGravity(Gravity.CENTER);
        // The button size comes from the base textSize field, while the tip uses a fixed 18 sp.
        // Changing textSize therefore resizes only the button.
        close_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        close_view.setBackgroundResource(R.drawable.btn_bg_style1);
        close_view.setTextColor(Color.WHITE);
        close_view.setText(context.getString(R.string.text_login_help_btn_text));
        // The window handles the click itself, so the button's only action is dismiss.
        close_view.setOnClickListener(this);
        pic_layout.addView(tipView, p);
        pic_layout.addView(close_view, p2);
        container.addView(pic_layout);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
