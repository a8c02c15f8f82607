/*
 * Verification-code screen for new numbers. A single EditText feeds four digit boxes, and once
 * four characters are typed, submitVerifyCode sends them with the phone from the intent. A
 * countdown task keeps the resend link disabled and relabels it each second until it reaches zero;
 * a resend tap repeats the RegStatusRequest and restarts the countdown. A VerifyVCodeRequest reply
 * leads to UserNameEnterActivity, and VerifyCodeLoginActivity overrides submission and reply
 * handling for existing users.
 */
package com.fenbevia.foodDetect.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.request.RegStatusRequest;
import com.fenbevia.foodDetect.concrete.base.request.UserInfoRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.concrete.base.request.VerifyVCodeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@PageTitle(showBack = false, title = R.string.input_validate_code2)
@PageTrack(value = "verification_code")
public class VerifyCodeRegisterActivity extends LoadingActivity
        implements TextWatcher, View.OnClickListener, ValueListener<Object> {

    /**
     * Number of digit boxes, and the text length that triggers submission.
     */
    public static final int CODE_LENGTH = 4;
    private List<TextView> digitViews;
    private TextView phoneText, resendText;
    private EditText codeInput;
    private InputMethodManager inputMethodManager;
    private String phoneNumber;
    /**
     * Seconds for the first countdown; later rounds start from 60.
     */
    private int countdownSeconds = 30;

    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, VerifyCodeRegisterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.verify_code_enter_layout);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        digitViews = new ArrayList<>(CODE_LENGTH);
        digitViews.add((TextView) findViewById(R.id.tv_0));
        digitViews.add((TextView) findViewById(R.id.tv_1));
        digitViews.add((TextView) findViewById(R.id.tv_2));
        digitViews.add((TextView) findViewById(R.id.tv_3));
        phoneText = (TextView) findViewById(R.id.phone);
        resendText = (TextView) findViewById(R.id.tv_notGet);
        codeInput = (EditText) findViewById(R.id.common_edit_text_view);
        phoneNumber = getIntent().getStringExtra("phone");
        // Without a phone, only the toast appears: no listeners are attached and the countdown
        // never starts.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号不能为空");
        } else {
            phoneText.setText(phoneNumber);
            resendText.post(countdownTask);
            resendText.setOnClickListener(this);
            codeInput.addTextChangedListener(this);
            findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(codeInput);
                }
            }, 1000);
        }
    }

    /**
     * Each run shows the seconds left, or the no-message text at zero, and enables the link only
     * at zero. Starting from 30, the label counts 30 down to 1 over 30 s. The run at 0 enables the
     * link and drops the count to -1, so nothing is reposted, and the count resets to 60 for the
     * next round.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // A fixed locale keeps the formatted digits independent of the device locale.
            resendText.setText(countdownSeconds <= 0 ? getString(R.string.text_no_message) : String.format(Locale.CHINA, "收不到短信？重新获取(%d 秒)", countdownSeconds));
            resendText.setEnabled(countdownSeconds <= 0);
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                resendText.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
                // Tapping the layout with this id reopens the keyboard for the code input.
                inputMethodManager.showSoftInput(codeInput, 0);
                break;
            case R.id.tv_notGet:
                // After a finished countdown, countdownSeconds has been reset to 60, so the
                // restart runs a 60 s round. The toast shows at once, before any reply.
                new RegStatusRequest(phoneNumber, this, this, null).executeAsync();
                showToast("发送成功");
                resendText.post(countdownTask);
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
        String verifyCode = s.toString();
        // Boxes past the text length are cleared, so deleting a digit empties its box.
        for (int i = 0; i < CODE_LENGTH; i++) {//填充数字框
            if (i < verifyCode.length()) {
                digitViews.get(i).setText(String.valueOf(verifyCode.charAt(i)));
            } else {
                digitViews.get(i).setText(null);
            }
        }
        // With more than four characters, only the first four are shown but the full text is sent,
        // and each edit that leaves four or more characters sends again.
        if (verifyCode.length() >= CODE_LENGTH) {
            submitVerifyCode(verifyCode, phoneNumber);
        }
    }

    @Override
    public void onValue(Object body, int reqCode, ObservableResult holder) {
        switch (reqCode) {
            case VerifyVCodeRequest.requestType:
                trackEvent("verification_success");
                //跳转到设置用户昵称页面
                startActivity(UserNameEnterActivity.createIntent(this, phoneNumber));
                finish();
                break;
        }
    }

    @Override
    public void onProgressUpdate(String message, int progress, int reqCode, ObservableResult holder) {
        // super runs first to keep LoadingActivity's progress handling; a progress update for
        // VerifyVCodeRequest is then recorded as verification_falied.
        super.onProgressUpdate(message, progress, reqCode, holder);
        switch (reqCode) {
            case VerifyVCodeRequest.requestType:
                trackEvent("verification_falied");
                break;
        }
    }

    public void submitVerifyCode(String verifyCode, String phoneNumber) {
        // The register path sends a UserInfoRequest with the code and phone;
        // VerifyCodeLoginActivity overrides this.
        new UserInfoRequest(verifyCode, phoneNumber, VerifyCodeRegisterActivity.this, this, this).executeAsync();
    }
}
