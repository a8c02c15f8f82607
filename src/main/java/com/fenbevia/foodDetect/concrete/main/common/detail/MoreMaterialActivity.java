/*
 * Lists the materials of one food in a vertical list. The launch intent carries an int id and a
 * string uuid. initialize checks both, installs a MaterialAdapter2 and starts a
 * FoodDetailListRequest, whose answer reaches onValue and replaces the adapter contents.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailListRequest;
import com.fenbevia.foodDetect.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.MaterialAdapter2;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientAmount;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@PageTitle(title = R.string.detail_hint3)
public class MoreMaterialActivity extends LoadingActivity implements ValueListener<Object> {

    public static Intent createIntent(Context context, int id, String uuid) {
        Intent intent = new Intent(context, MoreMaterialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("uuid", uuid);
        return intent;
    }

    /**
     * The field is declared with the base adapter type, so it can hold the MaterialAdapter2 set in
     * initialize.
     */
    protected MaterialAdapter adapter;

    @Override
    protected void initialize(Bundle savedInstanceBundle) {
        super.initialize(savedInstanceBundle);

        setContentView(R.layout.more_material_layout);

        int id = getIntent().getIntExtra("id", 0);
        String uuid = getIntent().getStringExtra("uuid");
        // Missing extras read as 0 and null. An absent or non-positive id, or a null or empty
        // uuid, shows a toast and closes the screen before the list is set up.
        if (id <= 0 || TextUtils.isEmpty(uuid)) {
            showToast(getString(R.string.require_id));
            finish();
            return;
        }

        RecyclerView view = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(manager);
        view.setAdapter(adapter = new MaterialAdapter2());

        loadMaterials(id, uuid);
    }

    @Override
    public void onValue(Object what, int code, ObservableResult from) {
        // A screen that is closing ignores late results.
        if (isFinishing()) {
            return;
        }
        switch (code) {
            case FoodDetailListRequest.REQUEST_TYPE:
                List<NutrientAmount> list = (List<NutrientAmount>) what;
                // A null result is shown as an empty list, which clears any earlier rows.
                if (list == null) {
                    list = new ArrayList<>(0);
                }
                adapter.replaceItems(list);
                break;
            default:
                break;
        }
    }

    /**
     * Protected, so subclasses can change how the list is fetched. The results must still reach
     * onValue with the list request code.
     */
    protected void loadMaterials(int id, String uuid) {
        //获取详情列表
        new FoodDetailListRequest(id, uuid, this, this).executeAsync();
    }
}
