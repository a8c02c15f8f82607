/*
 * Screen for editing the user's display name. The field starts with the name from UserSession, the
 * header's right text submits it, and a delete button empties the field. A non-blank trimmed name
 * goes to ModNamePresenterImpl. Its callbacks show and hide the loading dialog, and a success for
 * request 1022 returns the saved name to the caller through setResult. A failure only hides the
 * dialog and logs an analytics event, leaving the screen open.
 */
package com.fenbevia.foodDetect.concrete.main.mine.modify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.user.UserSession;

@InitTitle(getTitle = R.string.mine_tab_hint9 , getRightText = R.string.hint_complete)
public class ModNameActivity extends LoadingActivity implements View.OnClickListener , ModNameContract.ModNameView {

    private EditText nameEdit;

    private ModNameContract.ModNamePresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        findViewById(R.id.common_header_right_text).setOnClickListener(this);
        findViewById(R.id.common_delete).setOnClickListener(this);
        nameEdit = (EditText)findViewById(R.id.common_edit_text_view);

        TextView rightText = (TextView)findViewById(R.id.common_header_right_text);
        // Restyles the header's right text, which submits the name, as dark grey text on a white
        // background at 16sp.
        rightText.setTextColor(0xff333333);
        rightText.setBackgroundColor(Color.WHITE);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16);
        String name = UserSession.getInstance().getUserName();
        nameEdit.setText(name);
        presenter = new ModNamePresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_header_right_text:
                // Trims before checking, so "  Ann " is submitted as "Ann". An all-space entry
                // counts as empty and only shows a prompt toast, with no request sent.
                String s = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
                if(TextUtils.isEmpty(s)){
                    displayToast("请输入名字");
                } else {
                    presenter.modifyName(s);
                }
                break;
            case R.id.common_delete:
                nameEdit.setText("");
                break;
        }
    }

    @Override
    public void onReqBegin(int requestKey, String msg) {
        showLoadingDialog();
    }

    @Override
    public void onReqSuccess(int requestKey, Object data) {
        dismissLoadingDialog();
        switch (requestKey){
            case 1022:
                if(data != null){
                    String name = data.toString();
                    // The caller gets RESULT_OK with the new name under the "name" extra. If data
                    // is null, no result is set and the screen stays open.
                    setResult(RESULT_OK , new Intent().putExtra("name" , name));
                    finish();
                }
                break;

        }
    }

    @Override
    public void onReqFailure(int requestKey, String msg) {
        dismissLoadingDialog();
        AnalyticsLogger.logEvent(this , "mine" , "change_name_failed");
    }
}
