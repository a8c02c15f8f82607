/*
 * Phone-number entry screen. The next button is black and enabled only while the input is a 1
 * followed by ten digits and the agreement box is checked; both afterTextChanged and the box's
 * click handler apply that rule. Next sends a RegStatusRequest, and onValue opens
 * VerifyCodeLoginActivity for a registered number or VerifyCodeRegisterActivity otherwise, passing
 * the typed number. The agreement text carries a clickable span that opens the protocol page.
 */
package com.fenbevia.foodDetect.concrete.entrance.login.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.request.RegStatusRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.ClickableTextSpan;
import com.fenbevia.foodDetect.util.UrlUtil;

@PageTitle(showBack = false, title = R.string.require_phone_number2)
@PageTrack(value = "enter_phone")
public class PhoneEditActivity extends LoadingActivity implements
        TextWatcher, View.OnClickListener, ValueListener<Object>, ClickableTextSpan.OnTextClickListener {

    private EditText phoneInput;
    private ImageView clearButton;
    private TextView nextButton;
    private CheckBox agreementCheckBox;
    /**
     * Holds the last text seen by afterTextChanged; the requests read the EditText directly
     * instead.
     */
    private String phoneNumber;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.phone_edit_layout);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        nextButton = (TextView) findViewById(R.id.next);
        agreementCheckBox = (CheckBox) findViewById(R.id.check_box);
        TextView tvWord = (TextView) findViewById(R.id.common_text_view);

        phoneInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        // performClick toggles the box and runs onClick, so the box's icon is set from its new
        // checked state. With the input still empty, the next button is left as it is.
        agreementCheckBox.performClick();
        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(phoneInput);
            }
        }, 1000);
        //文本框显示点击超链接
        SpannableStringBuilder style = new SpannableStringBuilder(tvWord.getText());
        ClickableTextSpan spanXi = new ClickableTextSpan();
        spanXi.setListener(this);
        spanXi.setColor(getResources().getColor(R.color.blue_0076ff));
        // The link covers characters from offset 7 to the end of the text, so the text must be at
        // least 7 characters long or setSpan throws.
        style.setSpan(spanXi, 7, tvWord.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // press colour.
        tvWord.setMovementMethod(LinkMovementMethod.getInstance());
        tvWord.setHighlightColor(Color.TRANSPARENT);
        tvWord.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_box:
                //同意协议
                agreementCheckBox.setBackgroundResource(agreementCheckBox.isChecked() ? R.drawable.icon_check : R.drawable.icon_un_check);
                // With an empty input, the next button is not touched here.
                if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                    // The pattern needs exactly 11 digits beginning with 1, so a ten-digit number,
                    // or one starting with 2, fails.
                    if (agreementCheckBox.isChecked() && phoneInput.getText().toString().matches("^1[0-9][0-9]{9}$")) {
                        nextButton.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setBackgroundResource(R.drawable.bg_rectangle_gray_corner);
                        nextButton.setEnabled(false);
                    }
                }
                break;
            //清除输入框
            case R.id.iv_clear:
                // Setting empty text triggers afterTextChanged, which hides this button and
                // disables next.
                phoneInput.setText("");
                break;
            //下一步
            case R.id.next:
                // Sends the EditText's current text; the reply arrives in onValue.
                requestVerifyCode(phoneInput.getText().toString());
                break;
        }
    }

    @Override
    public void onClickTextSpan(View view) {
        Intent intent = BaseWebActivity.createIntent(view.getContext(),
                UrlUtil.resolveUrlOrFile("/protocol/protocol.html"));
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        phoneNumber = s.toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Applies the same rule as the check_box branch, with the checks in the other order.
        if (phoneNumber.matches("^1[0-9][0-9]{9}$") && agreementCheckBox.isChecked()) {
            nextButton.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_rectangle_gray_corner);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onValue(Object body, int reqCode, ObservableResult holder) {
        switch (reqCode) {
            case RegStatusRequest.TYPE_REG_STATUS:
                trackEvent("enter_phone_success");
                // The body is the registration status as a Boolean. True opens code login and
                // false opens code registration, each carrying the typed number.
                if ((Boolean) body) { //已注册
                    startActivity(VerifyCodeLoginActivity.createLoginIntent(this, phoneInput.getText().toString()));
                } else {
                    startActivity(VerifyCodeRegisterActivity.createIntent(this, phoneInput.getText().toString()));
                }
                break;
        }
    }

    @Override
    public void onProgressUpdate(String message, int progress, int reqCode, ObservableResult holder) {
        // super runs first so LoadingActivity's own progress handling still happens; any progress
        // update for the status request is then recorded as enter_phone_falied.
        super.onProgressUpdate(message, progress, reqCode, holder);
        switch (reqCode) {
            case RegStatusRequest.TYPE_REG_STATUS:
                trackEvent("enter_phone_falied");
                break;
        }
    }

    public void requestVerifyCode(String phoneNumber) {
        // Sends a RegStatusRequest for the number. Its reply reaches onValue, and its progress
        // updates reach onProgressUpdate.
        new RegStatusRequest(phoneNumber, this, this, PhoneEditActivity.this).executeAsync();
    }
}
