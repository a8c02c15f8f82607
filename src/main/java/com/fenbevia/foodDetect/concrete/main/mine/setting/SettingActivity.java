/*
 * Settings screen with a logout button and an entry into WikiActivity. Logout is confirmed in a
 * dialog first. On confirm, LogoutPresenter sends the request, and both result callbacks for
 * request 453 end in LogoutHelper.logout. The local session is therefore cleared whether or not
 * the server call succeeds.
 */
package com.fenbevia.foodDetect.concrete.main.mine.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.util.view.ViewCreator;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.helper.LogoutHelper;

@InitTitle(getTitle = R.string.mine_tab_hint7)
public class SettingActivity extends LoadingActivity implements View.OnClickListener, SettingContract.SettingView {

    private LogoutPresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.wiki_btn).setOnClickListener(this);
        presenter = new LogoutPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout:
                // Nothing is sent until the user confirms. The listener passed here starts the
                // logout request and logs the sign-out.
                ViewCreator.showCommonDialog(view.getContext(), "退出", "确认退出？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.logout();
                        logOperation("sign_out");
                    }
                });
                break;
            case R.id.wiki_btn:
                startActivity(new Intent(this, WikiActivity.class));
                break;
        }

    }

    @Override
    public void onReqBegin(int requestKey, String msg) {
        // Only a toast marks the pending logout; the loading dialog is not shown.
        displayToast("正在登出...");
    }

    @Override
    public void onReqSuccess(int requestKey, Object data) {
        // 无论登出请求成功与否，都执行本地登出
        if (requestKey == 453) {
            // Routing through onReqFailure keeps a single place that performs the local logout.
            onReqFailure(requestKey, "");
        }
    }

    @Override
    public void onReqFailure(int requestKey, String msg) {
        // Request keys other than 453 are ignored.
        switch (requestKey) {
            case 453:
                LogoutHelper.logout(this);
                break;
        }
    }

    @Override
    public String getAnalyticsCode() {
        return "setting";
    }
}
