/*
 * Help screen that lists three fixed title-and-content entries from string resources in a vertical
 * RecyclerView through WikiAdapter. It also has a phone button that passes the number in
 * R.string.wiki_hint2 to AppUtil.makeDial.
 */
package com.fenbevia.foodDetect.concrete.main.mine.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.baseframe.activity.CustomTitleBarActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.util.app.AppUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.Wiki;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.setting_hint)
public class WikiActivity extends CustomTitleBarActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.wiki_layout);
        findViewById(R.id.phone).setOnClickListener(this);
        RecyclerView view = (RecyclerView) findViewById(R.id.recycle_view);
        // Vertical and not reversed, so entries appear top to bottom in the order they are added
        // below.
        view.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        // The capacity matches the three entries added below. Adding an entry means adding a
        // matching pair of title and content strings.
        List<Wiki> wikis = new ArrayList<>(3);
        wikis.add(new Wiki(getString(R.string.wiki_hint_title1), getString(R.string.wiki_hint_content1)));
        wikis.add(new Wiki(getString(R.string.wiki_hint_title2), getString(R.string.wiki_hint_content2)));
        wikis.add(new Wiki(getString(R.string.wiki_hint_title3), getString(R.string.wiki_hint_content3)));
        view.setAdapter(new WikiAdapter(wikis));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // The number comes from a string resource, so changing it needs no code change
                // here.
                AppUtil.makeDial(this, getString(R.string.wiki_hint2));
                break;
        }
    }
}
