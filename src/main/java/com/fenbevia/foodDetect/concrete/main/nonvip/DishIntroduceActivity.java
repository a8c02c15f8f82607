/*
 * Introduction page for users who have not activated, shown as a web activity with two native
 * buttons. newIntent points the base web intent at the flow introduction page and retargets it at
 * this class. initView sets the layout and routes both buttons to onClick. The activate button
 * opens the barcode scanner through the camera-permission wrapper. The buy button opens another
 * web page for the purchase introduction.
 */
package com.fenbevia.foodDetect.concrete.main.nonvip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.foodDetect.util.UrlUtil;

import java.util.Locale;

@PageTitle(showTitle = false, backIcon = R.drawable.ico_quit_1)
@PageTrack(value = "vip_introduction")
public class DishIntroduceActivity extends BaseWebActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activate:
                trackEvent("goto_activate_vip_by_upgrade");
                Intent intent = new Intent(this, ScanBarcodeActivity.class);
                // The scanner intent is handed to CheckCamPermissionActivity.createIntent, and the
                // intent it returns is the one that gets started, not the bare scanner intent.
                intent = CheckCamPermissionActivity.createIntent(this, intent);
                startActivity(intent);
                break;
            case R.id.common_buy:
                trackEvent("click_buy_cutlery");
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/plate-intro/plate-intro.html")));
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_dish_introduce);
        findViewById(R.id.common_activate).setOnClickListener(this);
        findViewById(R.id.common_buy).setOnClickListener(this);
    }

    public static Intent newIntent(Context context) {
        // The format string has no placeholders, so the path passes through unchanged.
        String url = UrlUtil.resolveUrlOrFile(String.format(Locale.CHINA, "/flow-intro/flow-intro.html"));
        Intent intent = createIntent(context, url);
        // Replaces the component chosen by createIntent so this subclass opens, with its buttons,
        // while the rest of the intent stays as createIntent built it.
        intent.setClass(context, DishIntroduceActivity.class);
        return intent;
    }
}
