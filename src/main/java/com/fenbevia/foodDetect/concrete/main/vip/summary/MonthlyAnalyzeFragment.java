/*
 * Shows one month's analysis as a scrollable table and lets the user change the month. The header
 * text view displays the month and also keeps it as a YearMonth view tag. Tapping the header opens
 * DateFragment set to that month. The chosen date comes back through onDateSet, which updates the
 * header and starts an async AnalysisDetailRequest. onValue then builds the table adapter and
 * keeps the CalendarTable on the panel, so onPositionClick can find the week behind a clicked cell
 * and open its daily summary.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.adapter.MonthAnalyzeAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.CalendarTable;
import com.fenbevia.foodDetect.concrete.base.bean.CalendarWeek;
import com.fenbevia.foodDetect.concrete.base.request.AnalysisDetailRequest;
import com.fenbevia.foodDetect.concrete.main.vip.summary.detail.DailyMealSummaryActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.LoadingFragment;
import com.fenbevia.foodDetect.concrete.base.request.AnalysisRequest;

import java.util.List;
import java.util.Locale;

import ninja.poepoe.library.ScrollablePanelView;

import org.threeten.bp.YearMonth;

/**
 * desc : 每月数据分析
 */

public class MonthlyAnalyzeFragment extends LoadingFragment implements View.OnClickListener,
        MonthAnalyzeAdapter.OnPositionClickListener, DateFragment.DateSelectListener, ValueListener<Object> {

    private TextView yearMonthView;
    private ScrollablePanelView scrollablePanel;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.month_analyze_layout, container, false);
        yearMonthView = (TextView) rootView.findViewById(R.id.common_year_month);
        yearMonthView.setOnClickListener(this);
        scrollablePanel = (ScrollablePanelView) rootView.findViewById(R.id.scrollable_panel);

        YearMonth now = YearMonth.now();
        // Loads the current month on creation through the same path a picker selection takes.
        onDateSet(now.getYear(), now.getMonthValue());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_year_month:
                YearMonth time;
                if (yearMonthView.getTag(R.id.common_time) instanceof YearMonth) {
                    time = (YearMonth) yearMonthView.getTag(R.id.common_time);
                }
                else {
                    time = YearMonth.now();
                }
                DateFragment fragment = DateFragment.newInstance(time.getYear(), time.getMonthValue());
                // This fragment is registered both as the target and through setDismissListener,
                // so it ends up as the listener whichever of the two assignments runs last.
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                fragment.setDismissListener(this);
                break;
        }
    }

    @Override
    public void onValue(Object data, int requestCode, ObservableResult observableResult) {
        // Responses that arrive after the fragment has left its activity are dropped before any
        // view is touched.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        switch (requestCode) {
            case AnalysisRequest.TYPE_ANALYSIS:
                CalendarTable result = (CalendarTable) data;
                MonthAnalyzeAdapter adapter = new MonthAnalyzeAdapter(result.getTableData());
                adapter.setOnPositionClickListener(this);
                // The raw table is stored on the panel so onPositionClick can map clicks back to
                // weeks without another request.
                scrollablePanel.setTag(R.id.common_data, data);
                scrollablePanel.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onDateSet(int year, int month) {
        yearMonthView.setTag(R.id.common_time, YearMonth.of(year, month));
        // The year is zero-padded to four digits and the month to two: 2023 and 5 give "2023年05月".
        yearMonthView.setText(String.format(Locale.CHINA, "%04d年%02d月", year, month));

        loadMonthData(year, month);
    }

    @Override
    public void onPositionClick(int position) {
        CalendarTable result = (CalendarTable) scrollablePanel.getTag(R.id.common_data);
        // Position 0 never maps to a week. Position n is content index n - 1, so position 3 opens
        // week index 2. Positions past the end of the list and weeks with no date are ignored.
        if (result == null || position <= 0) {
            return;
        }

        List<CalendarWeek> calendarWeeks = result.getContent();
        if (--position < calendarWeeks.size()) {
            CalendarWeek week = result.getContent().get(position);
            if (week.getDate() != null) {
                startActivity(DailyMealSummaryActivity.createIntent(getContext(), week.getDate()));
            }
        }
    }

    private void loadMonthData(int year, int month) {
        new AnalysisDetailRequest(year, month, this).executeAsync();
    }
}
