/*
 * Hosts a weekly page and a monthly page in a pager driven by two buttons. initialize resets the
 * weekly summary count and builds both pages. It picks the starting page from the "position" extra
 * by clicking the matching button in code, so start-up goes through the same onClick path as a
 * tap. When the weekly page reports a selected date, onDateSelected switches to the monthly page
 * and hands it that date's year and month.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.FragmentPagesAdapter;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * desc : 周、月数据分析页面
 */
@PageTrack(value = "calculate_record")
public class SummaryRecordActivity extends LoadingActivity implements View.OnClickListener,
        WeeklyAnalyzeFragment.OnDateSelectListener {

    /**
     * Values for the "position" extra: POSITION_LINE opens the weekly page and POSITION_PIC opens
     * the monthly page.
     */
    public static final int POSITION_LINE = 0;
    public static final int POSITION_PIC = 1;

    private ScrollableViewPager viewPager;
    private Button lineButton;
    private Button picButton;

    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, SummaryRecordActivity.class);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        new WeeklySummaryPrefs(this, getAppManager().getUid()).resetCount();

        // fragment container
        setContentView(R.layout.data_graph_layout);

        // views
        findViewById(R.id.common_back).setOnClickListener(this);
        lineButton = (Button) findViewById(R.id.btn_line);
        lineButton.setOnClickListener(this);
        picButton = (Button) findViewById(R.id.btn_pic);
        picButton.setOnClickListener(this);

        // view pager
        List<FragmentPage> pages = new ArrayList<>(2);
        pages.add(new FragmentPage(new WeeksAnalyzeFragment(), "week"));
        pages.add(new FragmentPage(new MonthlyAnalyzeFragment(), "month"));
        FragmentPagesAdapter adapter = new FragmentPagesAdapter(getSupportFragmentManager(), pages);
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(false);
        // A limit equal to the page count keeps both fragments created, so onDateSelected can find
        // the monthly one even before it has been shown.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(adapter);

        // Any other value clicks neither button, so updateTabs sets no tab background and the
        // pager keeps its default page.
        switch (getIntent().getIntExtra("position", 0)) {
            case POSITION_LINE:
                lineButton.performClick();
                break;
            case POSITION_PIC:
                picButton.performClick();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_line:
                updateTabs(v.getId());
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.btn_pic:
                // Also runs for the performClick calls in initialize and onDateSelected, not only
                // for taps.
                trackEvent("goto_curve");
                updateTabs(v.getId());
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    public void onDateSelected(LocalDate date) {
        picButton.performClick();
        // The monthly fragment is looked up by the tag AppUtils.getViewPagerTag builds from the
        // pager id and position 1. If it is missing or not attached, the page still switches but
        // the date is dropped.
        MonthlyAnalyzeFragment fragment = (MonthlyAnalyzeFragment) getSupportFragmentManager()
                .findFragmentByTag(AppUtils.getViewPagerTag(viewPager.getId(), 1));
        if (fragment != null && fragment.isAdded()) {
            fragment.onDateSet(date.getYear(), date.getMonthValue());
        }
    }

    /**
     * Gives the button whose id matches its selected drawable and the other button its unselected
     * drawable.
     */
    private void updateTabs(int buttonId) {
        lineButton.setBackgroundResource(buttonId == R.id.btn_line ? R.drawable.ico_line_select
                : R.drawable.ico_line_un_select);
        picButton.setBackgroundResource(buttonId == R.id.btn_pic ? R.drawable.ico_pic_select
                : R.drawable.ico_pic_un_select);
    }
}
