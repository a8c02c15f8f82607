/*
 * Settings page that shows the installed version name, checks for a newer version, opens the FAQ
 * and agreement pages in a web view, and logs out after confirmation. The update button starts
 * disabled. The Boolean from VersionCheckRequest in onValue sets its label and colours and decides
 * whether it can be tapped, and a tap opens UpdateInfoFragment. Logout passes through a yes/no
 * dialog and a LogoutRequest. AppUtil.logout runs when that request reports either a value or a
 * progress update.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.request.VersionCheckRequest;
import com.fenbevia.foodDetect.concrete.base.request.LogoutRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.UrlUtil;

import java.util.Locale;

/**
 * 我的-设置
 */
@PageTitle(title = R.string.common_setting)
@PageTrack(value = "setting")
public class SettingActivity extends LoadingActivity implements View.OnClickListener, ValueListener<Object> {


    /**
     * Disabled until the version check answers, so it can't be tapped before the result is known.
     */
    private TextView updateButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.setting_layout);

        findViewById(R.id.common_update).setOnClickListener(this);
        findViewById(R.id.question).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_version)).setText(String.format(Locale.CHINA, "%1$s", AppUtils.getVersionName(this)));
        updateButton = (TextView) findViewById(R.id.common_update);
        updateButton.setEnabled(false);
        // The result arrives in onValue under VersionCheckRequest.REQUEST_TYPE.
        new VersionCheckRequest(this).executeAsync();
        Logger.log("uid_", getApp().getUid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_update:
                showFragment(new UpdateInfoFragment());
                break;
            case R.id.question:
                // Both pages resolve a path starting with "/" through UrlUtil.resolveUrlOrFile and
                // open in BaseWebActivity.
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/common-question/common-question.html")));
                break;
            case R.id.agreement:
                startActivity(BaseWebActivity.createIntent(v.getContext(), UrlUtil.resolveUrlOrFile("/protocol/protocol.html")));
                break;
            case R.id.logout:
                // One listener serves both buttons and branches on which. Only the positive button
                // sends LogoutRequest, with this activity as its listeners.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                new LogoutRequest(SettingActivity.this, SettingActivity.this, SettingActivity.this).executeAsync();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage("确认退出登录？")
                        .setPositiveButton("是", listener)
                        .setNegativeButton("否", listener)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValue(Object outData, int method, ObservableResult result) {
        // Results that arrive once the activity is finishing are ignored, so no view on a closing
        // screen is touched.
        if (!isFinishing()) {
            switch (method) {
                case VersionCheckRequest.REQUEST_TYPE:
                    // True gives the text_lasted label, gray text, a transparent background and a
                    // disabled button. False gives text_update on blue6 and enables the button.
                    Boolean flag = (Boolean) outData;
                    updateButton.setText(flag ? getApp().getString(R.string.text_lasted) : getApp().getString(R.string.text_update));
                    updateButton.setTextColor(flag ? ContextCompat.getColor(this, R.color.gray_color) : -1);
                    updateButton.setBackgroundColor(flag ? ContextCompat.getColor(this, R.color.transparent): ContextCompat.getColor(this, R.color.blue6));
                    updateButton.setEnabled(!flag);
                    break;
                case LogoutRequest.requestType:
                    trackEvent("sign_out_success");
                    AppUtil.logout();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onProgressUpdate(String info, int progress, int method, ObservableResult result) {
        switch (method) {
            // Logout also completes on a LogoutRequest progress update, which tracks the same
            // event and calls AppUtil.logout. Every other progress update goes to the base class.
            case LogoutRequest.requestType:
                trackEvent("sign_out_success");
                AppUtil.logout();
                break;
            default:
                super.onProgressUpdate(info, progress, method, result);
                break;
        }
    }
}
