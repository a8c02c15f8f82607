/*
 * Lets the user change their display name. initViews pre-fills the field with the stored name and
 * puts the cursor at its end. The completion action in the title bar triggers onSaveClick, which
 * validates the trimmed input and sends an EditNameRequest. onValue then returns the name to the
 * caller as a result and closes the screen. The delete view only clears the field.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.request.EditNameRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

@PageTitle(title = R.string.mine_tab_hint9, rightText = R.string.hint_complete)
public class EditNameActivity extends LoadingActivity implements View.OnClickListener, ValueListener<Void> {

    // ------------------------------ 成员变量 -----------------------
    private EditText nameInput;
    /**
     * Holds the trimmed name from the last save attempt. onValue reads it for the result extra.
     */
    private String name;

    // ------------------------------ 生命周期 ------------------------------
    @Override
    protected void initViews(Bundle savedInstance) {
        super.initViews(savedInstance);

        setContentView(R.layout.edit_name_layout);
        findViewById(R.id.common_delete).setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.common_edit_text_view);

        AccountPrefs user = new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid());
        nameInput.setText(user.getName());
        // Moving the cursor to the end lets the user append to the pre-filled name without tapping
        // first.
        nameInput.setSelection(nameInput.length());
    }

    @Override
    protected void onSaveClick(View view) {
        // Trimming makes whitespace-only input count as empty, so "  " shows the "please enter a
        // name" toast.
        name = nameInput.getText() == null ? "" : nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入名字");
        } else if (new AccountPrefs(getApp(), getApp().getUid()).getName().equals(name)) {
            showToast("用户名已存在");
        } else {
            // The field is saved before the request is sent, so that onValue returns the exact
            // name that was sent.
            new EditNameRequest(name, this, this, this).executeAsync();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete:
                nameInput.setText("");
                break;
        }
    }

    // ---------------------------------------------------------------------
    // ------------------------------- 响应网络 ---------------------------
    // ---------------------------------------------------------------------
    @Override
    public void onValue(Void response, int requestCode, ObservableResult result) {
        switch (requestCode) {
            case EditNameRequest.requestType:
                showToast("修改成功");
                // The caller receives the trimmed name under the key "name" along with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("name", name));
                finish();
                break;
        }
    }
}
