/*
 * Shows whether the account is bound to a phone number and to WeChat, and lets the user bind
 * whichever one is missing. bindItem wires each row in initViews, and onResume reloads
 * AccountPrefs and fills the rows from the register status. Tapping an unbound phone row opens
 * BindPhoneActivity. Tapping an unbound WeChat row sends a WeChat auth request through the share
 * SDK. A code that arrives on the local broadcast handled by wxCodeReceiver is sent as a
 * WxBindRequest, and onValue then marks both bindings done.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.request.WxBindRequest;
import com.fenbevia.foodDetect.concrete.entrance.login.wechat.WxAuthRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.bean.BindStatus;

import org.json.JSONObject;

@PageTitle(title = R.string.mine_tab_hint15)
@PageTrack(value = "account_management")
public class AccountManageActivity extends LoadingActivity implements View.OnClickListener, ValueListener<JSONObject> {

    /**
     * Rebuilt from the current uid on every onResume. onClick and onValue read it, so they depend
     * on onResume having run first.
     */
    private AccountPrefs userInfo;
    private TextView phoneView;
    private TextView wxView;

    /**
     * Listens for the local broadcast action "custom_wx_code" and reads the code from the extra of
     * the same name. In this class, this is the only path from an authorization code to a
     * WxBindRequest.
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("custom_wx_code");
            // A null, empty or whitespace-only code only shows a toast and sends no request.
            if (code == null || TextUtils.isEmpty(code.trim())) {
                showToast("非法的微信授权code");
                return;
            }

            new WxBindRequest(code, AccountManageActivity.this, AccountManageActivity.this, AccountManageActivity.this).executeAsync();
        }
    };


    // ------------------------------- 生命周期 ------------------------------

    @Override
    protected void initViews(Bundle savedInstance) {
        super.initViews(savedInstance);
        setContentView(R.layout.account_manage_layout);

        wxView = bindItem(R.id.wx, R.string.mine_tab_hint11);
        phoneView = bindItem(R.id.phone, R.string.mine_tab_hint12);

        // This registration is paired with the unregister in onDestroy. Without that unregister,
        // the receiver would outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxCodeReceiver, new IntentFilter("custom_wx_code"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo = new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid());

        // A status that matches none of the three cases leaves both rows with whatever text they
        // had. Only the unbound row gets the arrow drawable.
        switch (userInfo.getRegisterStatus()) {
            case BindStatus.STATE_PHONE_BOND:
                wxView.setText("请绑定");
                wxView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list, 0);
                phoneView.setText(userInfo.getPhone() == null ? "" : userInfo.getPhone());
                break;
            case BindStatus.STATE_WX_BOND:
                phoneView.setText("请绑定");
                phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_go_list, 0);
                wxView.setText(userInfo.getWxNickName() == null ? "" : userInfo.getWxNickName());
                break;
            case BindStatus.STATE_BOTH_BOND:
                phoneView.setText(userInfo.getPhone() == null ? "" : userInfo.getPhone());
                wxView.setText(userInfo.getWxNickName() == null ? "" : userInfo.getWxNickName());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxCodeReceiver);
    }

    @Override
    public void onBackPressed() {
        // The system back action does not call super and does not finish this activity. It only
        // returns to MineArchivesActivity, which, if it is already in the task, clears the
        // activities above it.
        startActivity(new Intent(this, MineArchivesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    // ---------------------------------------------------------------------
    // ------------------------ Interface Implements --------------------
    // ---------------------------------------------------------------------
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.phone:
                // The phone row opens BindPhoneActivity only when the raw status is neither 1 nor
                // 3. Other values, including 2, allow binding.
                if (userInfo.getRegisterStatus() != 1 && userInfo.getRegisterStatus() != 3)
                    startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.wx:
                // The WeChat row reacts only when the raw status is neither 2 nor 3.
                if (userInfo.getRegisterStatus() != 2 && userInfo.getRegisterStatus() != 3) {

                    UMWXHandler handler = (UMWXHandler)UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN);
                    handler.getWXApi().sendReq(new WxAuthRequest());
                }
                break;
        }
    }

    @Override
    protected void onBackClick(View v) {
        startActivity(new Intent(this, MineArchivesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onValue(JSONObject response, int requestCode, ObservableResult result) {
        switch (requestCode) {
            case WxBindRequest.REQUEST_TYPE:
                trackEvent("bind_wechat_success");
                showToast("绑定成功");
                // The new status is written to prefs locally, without reloading from the server.
                // Only the WeChat text is refreshed here, and it uses the nickname already stored.
                userInfo.setRegisterStatus(BindStatus.STATE_BOTH_BOND);
                wxView.setText(userInfo.getWxNickName() == null ? "" : userInfo.getWxNickName());
                break;
        }
    }



    // ------------------------------- 私有方法 ------------------------------
    private TextView bindItem(@IdRes int layoutId, @StringRes int title) {
        // The whole row receives the click, so onClick switches on the row id rather than on the
        // inner views. The left label gets the title, and the right TextView is returned to show
        // the value.
        View child = findViewById(layoutId);
        child.setOnClickListener(this);
        ((TextView)child.findViewById(R.id.common_left)).setText(title);

        return (TextView)child.findViewById(R.id.common_right);
    }

}
