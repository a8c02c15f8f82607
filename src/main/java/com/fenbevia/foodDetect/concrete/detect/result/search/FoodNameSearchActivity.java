/*
 * Lets the user search for a food by name when recognition did not find it. Each edit, or a tap on
 * the search button, reloads SearchResultAdapter with the keyword. Tapping a result opens a detail
 * screen chosen by the user's VIP status, passing on the image path and detect id taken from the
 * launching intent. Tapping the "no such food" view reports the last typed text through the
 * presenter and shows a dialog whose button closes the screen.
 */
package com.fenbevia.foodDetect.concrete.detect.result.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenbevia.baseframe.activity.BaseFragmentActivity;
import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.util.view.ViewCreator;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.un_vip.UnVip_FoodDetailActivity;
import com.fenbevia.foodDetect.concrete.detect.result.detail.vip.auto.VipAutoComputeActivity;
import com.fenbevia.foodDetect.entity.meal.SearchResultBean;
import com.fenbevia.foodDetect.session.UserSession;

import java.util.Locale;

/**
 * 根据名字搜索
 */
public class FoodNameSearchActivity extends BaseFragmentActivity implements TextWatcher,
        View.OnClickListener,
        BaseRecycleAdapter.OnRecycleItemClickListener, InfoContract.InfoView {


    private static final String IMG_PATH_KEY = "img_path";
    /**
     * Read with a default of -1, so a caller that omits it sends -1 into reports and detail
     * screens.
     */
    public static final String DETECT_ID_KEY = "detectId";

    protected InfoContract.InfoPresenter presenter;
    /**
     * Last text seen by afterTextChanged; it is null until the user types and is what
     * reportMissingFood sends.
     */
    private String searchText;
    private int detectId;
    private String imagePath;
    private EditText searchEditText;
    private SearchResultAdapter resultAdapter;
    private View noFoodView;

    public static Intent createIntent(Context context, String imgPath, int detectId) {

        Intent intent = new Intent(context, FoodNameSearchActivity.class);
        // The image path and detect id are carried through unchanged to the detail screens and the
        // missing-food report.
        intent.putExtra(IMG_PATH_KEY, imgPath).putExtra(DETECT_ID_KEY, detectId);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_food_name_search);
        presenter = new SearchInfoPresenter(this);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_search).setOnClickListener(this);
        noFoodView = findViewById(R.id.tv_noThatFood);
        noFoodView.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.common_edit_text_view);

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycler_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));

        resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setOnRecycleItemClickListener(this);
        recycleView.setAdapter(resultAdapter);
        // This first load runs before any keyword is set, so the adapter's searchName is still
        // null in its request parameters.
        resultAdapter.reload();

        Intent intent = getIntent();
        imagePath = intent.getStringExtra(IMG_PATH_KEY);
        detectId = intent.getIntExtra(DETECT_ID_KEY, -1);
        // The watcher is attached last, so each later edit triggers a search against the fully
        // set-up adapter.
        searchEditText.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.common_search:
                hideSoftInput(searchEditText);
                // Uses the edit text's current content directly rather than searchText, though
                // afterTextChanged normally keeps the two equal.
                String keyword = searchEditText.getText().toString();
                resultAdapter.search(keyword);
                logOperation("click_search");
                break;
            case R.id.tv_noThatFood:
                // With empty text nothing is reported and no dialog opens; the view is also
                // invisible then, per afterTextChanged.
                if (!TextUtils.isEmpty(searchText)) {
                    presenter.reportMissingFood(searchText, detectId);
                    // Only confirming the dialog closes the screen and logs the event; the report
                    // has already been sent before it appears.
                    ViewCreator.showCommonDialog(this,
                            "",
                            String.format(Locale.CHINA,
                                    "您想查找的『%s』我们已经记录下来并会尽快补全该食物的数据。建议选择主料相同辅料相近的菜品以记录热量。",
                                    searchText),
                            (dialog, which) -> {
                                finish();
                                logOperation("click_not_want_define");
                            });
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRecycleItemClick(Object data) {
        gotoFoodDetail((SearchResultBean) data);
    }

    public void gotoFoodDetail(SearchResultBean result) {
        // VIP users go to automatic computing with the food name, and others go to the plain
        // detail screen; both get the uuid, detectId and imagePath.
        if (UserSession.getInstance().isVip()) {
            Intent intent = VipAutoComputeActivity.createIntent(this, result.getUuid(), detectId,
                    imagePath,
                    result.getName());
            startActivity(intent);
        } else {
            Intent intent = UnVip_FoodDetailActivity.createIntent(this, result.getUuid(), detectId,
                    imagePath, 1);
            startActivity(intent);
        }

        logOperation("goto_recognition_food_detail");
    }

    @Override
    public String getAnalyticsCode() {
        return "other_food_search";
    }

    /**
     * Only afterTextChanged is used; these two TextWatcher callbacks are intentionally empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit starts a new search: typing "egg" letter by letter reloads the adapter three
        // times, with keys "e", "eg" and "egg".
        searchText = s.toString();
        resultAdapter.search(searchText);
        if (TextUtils.isEmpty(searchText)) {
            // Hides the report option while the box is empty, matching the guard in onClick.
            noFoodView.setVisibility(View.INVISIBLE);
        } else {
            noFoodView.setVisibility(View.VISIBLE);
        }
    }
}
