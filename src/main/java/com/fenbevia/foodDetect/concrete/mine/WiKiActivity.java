/*
 * Shows a fixed list of three question-and-answer entries and a call button. initContent inflates
 * the layout, wires the phone view to onClick, and fills a vertical RecyclerView through
 * QuestionAdapter with QuestionBean pairs built from string resources. onClick passes the number
 * text held in wiki_hint2 to AppUtils.dial.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.adapter.QuestionAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.QuestionBean;
import com.fenbevia.foodDetect.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@PageTitle(title = R.string.setting_hint)
public class WiKiActivity extends LoadingActivity implements View.OnClickListener {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.question_layout);
        findViewById(R.id.phone).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each entry pairs a title string with its content string, in resource order 1 to 3, and
        // the list is sized for exactly those three entries.
        List<QuestionBean> beanList = new ArrayList<>(3);
        beanList.add(new QuestionBean(getString(R.string.wiki_hint_title1), getString(R.string.wiki_hint_content1)));
        beanList.add(new QuestionBean(getString(R.string.wiki_hint_title2), getString(R.string.wiki_hint_content2)));
        beanList.add(new QuestionBean(getString(R.string.wiki_hint_title3), getString(R.string.wiki_hint_content3)));
        // The adapter gets the finished list in one step, so the rows are fixed once initContent
        // returns.
        recyclerView.setAdapter(new QuestionAdapter(beanList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // Only the phone view is registered with this listener, so any other id falls
                // through the switch with no action.
                AppUtils.dial(this, getString(R.string.wiki_hint2));
                break;
        }
    }
}
