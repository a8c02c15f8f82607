/*
 * Lets the user pick one of five activity levels before moving on to the expected-weight step. A
 * SportLevel arrives through createIntent under the "bundle" key. The list is built from string
 * resources and shown through SportLevelAdapter, whose selection callback changes the next
 * button's background. Pressing next passes the adapter's selected position together with the
 * received level to ExpertWeightActivity.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.SportLevelAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.IndexedItem;
import com.fenbevia.foodDetect.concrete.base.bean.SportLevel;

import java.util.ArrayList;
import java.util.List;

@PageTitle
public class SportLevelActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.DataListener {

    private TextView nextButton;
    private SportLevel level;
    private SportLevelAdapter adapter;

    /**
     * The raw listener delivers Object, and the cast assumes the adapter passes the selected
     * item's String.
     */
    @Override
    public void accept(Object o) {
        applyBackground((String) o);
    }

    public static Intent createIntent(final Context context, SportLevel level) {
        Intent intent = new Intent(context, SportLevelActivity.class);
        final Bundle bundle = new Bundle();
        // The level travels as a Serializable under the "bundle" key, which initView reads back.
        bundle.putSerializable("bundle", level);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.sport_level_layout);
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        final Bundle bundle = getIntent().getExtras();
        // Without extras the level stays null and is passed on as null when next is pressed.
        if (bundle != null) {
            level = (SportLevel) bundle.getSerializable("bundle");
        }

        // The order of these five strings fixes the meaning of each position that
        // getSelectedPosition returns.
        List<String> list = new ArrayList<>(5);
        list.add(getApp().getString(R.string.mine_tab_hint21));
        list.add(getApp().getString(R.string.mine_tab_hint22));
        list.add(getApp().getString(R.string.mine_tab_hint23));
        list.add(getApp().getString(R.string.mine_tab_hint24));
        list.add(getApp().getString(R.string.mine_tab_hint25));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new SportLevelAdapter(list);
        adapter.setDataListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Pairs the selected list index with the received level in an IndexedItem for the
                // expected-weight step.
                startActivity(ExpertWeightActivity.createIntent(this, new IndexedItem(adapter.getSelectedPosition(), level)));
                break;
            default:
                break;
        }
    }

    public void applyBackground(String drawable) {
        // Once any choice is made, the next button switches to the bg_rectangle_black_corner2
        // background, whatever string was passed in.
        nextButton.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
    }
}
