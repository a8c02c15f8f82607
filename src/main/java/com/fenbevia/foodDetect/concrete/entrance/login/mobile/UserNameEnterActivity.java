/*
 * Nickname step after phone registration. The submit button is enabled while the name field is
 * non-empty, and submit sends a RegisterRequest with the name. The returned UserInfo is used to
 * store the phone number from the intent under the user's uuid. The VIP or non-VIP main screen
 * then opens in a cleared task.
 */
package com.fenbevia.foodDetect.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.request.RegisterRequest;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

@PageTitle(showBack = false, title = R.string.enter_user_name)
public class UserNameEnterActivity extends LoadingActivity implements TextWatcher,
        View.OnClickListener, ValueListener<UserInfo> {

    private EditText nameInput;
    private TextView submitButton;
    private String phoneNumber;

    /**
     * Puts the phone under the "phone" extra, which initialize reads back.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, UserNameEnterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.user_name_enter_layout);
        phoneNumber = getIntent().getStringExtra("phone");
        submitButton = (TextView) findViewById(R.id.submit);
        nameInput = (EditText) findViewById(R.id.common_edit_text_view);
        nameInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Only the name goes into the request; the phone is saved locally once the reply
                // arrives.
                new RegisterRequest(nameInput.getText().toString(), this, this, this).executeAsync();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as text, so a name made only of spaces still enables submit.
        if (TextUtils.isEmpty(s.toString())) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.color.gray_color6);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.color.black3);
        }
    }

    @Override
    public void onValue(UserInfo body, int reqCode, ObservableResult holder) {
        // Every value reaches this code whatever reqCode is. The phone falls back to an empty
        // string when the intent had no extra.
        AccountPrefs prefs = new AccountPrefs(this, body.getUuid());
        prefs.setPhone(phoneNumber == null ? "" : phoneNumber);
        Class targetClass = body.isVip() ? VipMainActivity.class : NonVipMainActivity.class;
        Intent intent = new Intent(this, targetClass);
        // Clearing the task keeps back from returning to the sign-up screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
