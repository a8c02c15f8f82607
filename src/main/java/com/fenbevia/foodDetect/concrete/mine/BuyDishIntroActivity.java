/*
 * Shows a fixed product specification sheet for the smart tableware as a vertical list of label
 * and value rows. The six pairs are built in code, not loaded from a server, and DishIntroAdapter
 * renders them. The in-layout back view and onBackClick both record a cancel event before the
 * inherited back handling runs.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.BaseToolbarActivity;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.adapter.DishIntroAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DishIntroItem;

import java.util.ArrayList;
import java.util.List;

@PageTrack(value = "activate_to_vip")
public class BuyDishIntroActivity extends BaseToolbarActivity implements View.OnClickListener {

    @Override
    protected void initViews(Bundle savedInstance) {
        super.initViews(savedInstance);
        setContentView(R.layout.buy_dish_introduce_layout);

        findViewById(R.id.common_back).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The capacity of 6 matches the number of rows added below. Adding rows only makes the
        // list grow past it.
        List<DishIntroItem> items = new ArrayList<>(6);
        items.add(new DishIntroItem("品牌", "慧食美器 iFMQ"));
        items.add(new DishIntroItem("品名", "智能餐具"));
        items.add(new DishIntroItem("材料", "高温白玉瓷"));
        items.add(new DishIntroItem("烧成温度", "1380"));
        items.add(new DishIntroItem("产品版本", "「慧食美器」慧食美器1.1版本"));
        items.add(new DishIntroItem("产品功能", "「慧食美器」智能餐具通过「慧食美器」APP， 轻松拍一拍，记录一日三餐\n「慧食美器」目前已可识别5万种以上食物。 （随版本升级将识别更多种类）计算出食物总 热量和各营养成分含量（脂肪、碳水化合物、 蛋白质等。）\n「慧食美器」根据用户的性别、年龄、身高、体 重，通过人工智能提供有效的健康饮食建议。"));

        recyclerView.setAdapter(new DishIntroAdapter(items));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                // Routed through onBackClick so that this view also records the tracking event.
                onBackClick(v);
                break;
        }
    }

    @Override
    protected void onBackClick(View v) {
        // The event is tracked before super, so it is logged even if the base handling finishes
        // the activity.
        trackEvent("get_activate_vip_card_cancel");
        super.onBackClick(v);
    }
}
