/*
 * Screen side of the demo: it shows text pushed by the presenter in a TextView, sends the EditText
 * contents as an answer when the button is tapped, and reports request progress and failures as
 * long toasts. The presenter is created in onCreate after the views are bound, and its initView
 * immediately starts the first data load.
 */
package com.fenbevia.baseframe.mvp_demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.baseframe.R;

public class DemoActivity extends AppCompatActivity implements View.OnClickListener,DemoContract.View{

    private TextView tv_des;
    private EditText tv_answer;

    private DemoContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_answer = (EditText) findViewById(R.id.et_answer);
        findViewById(R.id.new_answer).setOnClickListener(this);

        mPresenter = new RxPresenter(this);
        mPresenter.initView();

    }

    @Override
    public void notifyUpdateView(Object data) {

        // Any non-String payload is ignored, leaving the text unchanged.
        if (data instanceof String)
           tv_des.setText((String) data);
    }

    @Override
    public void postAnswerBegin() {
        displayToast("loading...");
    }

    @Override
    public void postAnswerSuccess() {
        displayToast("load finish.\n And reply answer success");
    }

    @Override
    public void postAnswerFail(String msg) {
        displayToast(msg);
    }

    private void displayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.new_answer) {
            // An empty answer never reaches the network; the presenter reports it back through
            // postAnswerFail.
            mPresenter.postAnswer(tv_answer.getText().toString());
        }

    }
}
