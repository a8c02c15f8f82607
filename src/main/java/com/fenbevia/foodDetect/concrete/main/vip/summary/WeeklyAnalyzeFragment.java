/*
 * Shows one week's calorie analysis. createView builds a RecyclerView whose adapter wraps a header
 * (average, advised calories, line chart) and a hidden footer, then starts an asynchronous
 * WeeklyDataRequest for the date from the arguments. The result comes back to onValue, which fills
 * the header text, draws the chart through bindChart, replaces the adapter items and rebuilds the
 * footer's summary rows through createSummaryItem. The view fields are shared between createView
 * and onValue, so onValue drops any result that arrives before they exist or after the fragment is
 * detached. The footer's forward button reports this page's date to the host when the host
 * implements OnDateSelectListener.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.concrete.base.request.WeeklyDataRequest;
import com.fenbevia.foodDetect.concrete.base.adapter.WeekProgressAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DailyCalorie;
import com.fenbevia.foodDetect.concrete.base.bean.WeeklySummary;
import com.fenbevia.foodDetect.concrete.base.bean.CalorieReport;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.LoadingFragment;
import com.fenbevia.foodDetect.util.ClickableTextSpan;
import com.fenbevia.foodDetect.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.LocalDate;

/*
    亚组件 : 周数据状态 页面
 */

public class WeeklyAnalyzeFragment extends LoadingFragment implements View.OnClickListener, ValueListener<Object> {

    private WeekProgressAdapter adapter;
    private View footer;
    private LineChart     chart;
    private LinearLayout  itemContainer;
    private TextView      caloriesText;
    private TextView      averageText;
    private OnDateSelectListener listener;

    /**
     * Stores the date under the "date" key that getFromExtra reads back, so a pager can build page
     * arguments without creating the fragment.
     */
    public static Bundle createArguments(LocalDate date) {
        Bundle args = new Bundle(1);
        args.putSerializable("date", date);
        return args;
    }
    public static WeeklyAnalyzeFragment newInstance(LocalDate date) {
        WeeklyAnalyzeFragment fragment = new WeeklyAnalyzeFragment();
        fragment.setArguments(createArguments(date));
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface; otherwise
        // forward clicks do nothing.
        if (context instanceof OnDateSelectListener) {
            listener = (OnDateSelectListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View headView = inflater.inflate(R.layout.week_analyze_header_layout, null);
              averageText = (TextView) headView.findViewById(R.id.common_average);
              caloriesText = (TextView) headView.findViewById(R.id.common_calories);
              chart       = (LineChart) headView.findViewById(R.id.line_chart_view);

        View contentView = inflater.inflate(R.layout.week_analyze_sub_layout, null);
        footer = inflater.inflate(R.layout.week_analyze_footer_layout, null);
        RecyclerView recycleView = (RecyclerView) contentView.findViewById(R.id.recycle_view);

        recycleView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty item list and gets its rows later from onValue.
        adapter = new WeekProgressAdapter(headView, new ArrayList<>(0), footer);
        recycleView.setAdapter(adapter);

        // The footer stays hidden until a response carries at least one weekly summary.
        footer.setVisibility(View.GONE);
        itemContainer = (LinearLayout) footer.findViewById(R.id.common_linear_layout_id);
        footer.findViewById(R.id.common_forward).setOnClickListener(this);

        // A request is sent on every view creation, and its result is delivered to onValue through
        // this listener.
        new WeeklyDataRequest(getFromExtra(), getEmptyHandler(), this).executeAsync();
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_forward:
                if (listener != null) {
                    listener.onDateSelected(getFromExtra());
                }
                break;
            default:break;
        }
    }

    @Override
    public void onValue(Object data, int requestCode, ObservableResult result) {
        // The request is asynchronous, so its result can arrive after the fragment has left its
        // activity, when views and resources can no longer be used.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (averageText == null  || chart == null || caloriesText == null || footer == null
                || adapter == null || itemContainer == null) {
            return;
        }

        switch (requestCode) {
            case WeeklyDataRequest.TYPE_WEEKLY :
                CalorieReport report = (CalorieReport) data;
                // The regex trims trailing zeros from the number's text: "1500.0" becomes "1500"
                // and "12.50" becomes "12.5".
                averageText.setText(String.format(Locale.CHINA, "已记录天数平均值 %s", String.valueOf(report.getCalAverage()).replaceAll("^(.+?)\\.?0+$", "$1").concat("千卡")));
                // A total of zero or less hides the average line.
                averageText.setVisibility(report.getTotal() <= 0 ? View.GONE : View.VISIBLE);
                caloriesText.setText(String.valueOf(report.getCaloriesAdvice()).replaceAll("^(.+?)\\.?0+$", "$1").concat("\n千卡"));

                // The advised calories become the chart's dashed limit line and set its y range,
                // and a null daily list is drawn as an empty chart.
                bindChart(chart, ((int) report.getCaloriesAdvice()), report.getDailyData() == null ? new ArrayList<DailyCalorie>(0) : report.getDailyData());

                adapter.replaceItems(report.getWeeklyData() == null ? new ArrayList<>(0) : report.getWeeklyData());
                int itemCount = 0;
                final List<WeeklySummary> items = report.getWeeklySummary();
                if (items == null || items.isEmpty() == true) {
                    itemCount = 0;
                }
                else {
                    itemCount = report.getWeeklySummary().size();
                }
                footer.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
                if (footer.getVisibility() == View.VISIBLE) {
                    // Old rows are removed first so that a repeated result does not duplicate
                    // them.
                    itemContainer.removeAllViews();
                    for (int i = 0; i < itemCount; ++i) {
                        final WeeklySummary summary = items.get(i);
                        itemContainer.addView(createSummaryItem(summary), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both the request and the forward click read the date here; if no date is stored, each call
     * takes now() again.
     */
    public LocalDate getFromExtra() {
        // Falls back to LocalDate.now() when there are no arguments or no "date" entry, so callers always
        // get a non-null date.
        LocalDate date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
        if (date == null) {
            date = LocalDate.now();
        }
        return date;
    }

    /**
     * Each daily value becomes a point at x = its index, and one extra point at y = 0 follows the
     * last day. For 7 days this gives points 0..6 plus (7, 0); the label formatter returns "" for
     * x ≥ items.size(), so the extra point has no label. The y axis runs from 0 to 2 × ring, or
     * from 0 to 1000 when ring ≤ 0; for example, ring 1800 gives a maximum of 3600 and a dashed
     * line at 1800.
     */
    private void bindChart(LineChart chart, final int ring, final List<DailyCalorie> items) {
        ArrayList<Entry> entries      = new ArrayList<>(7);
        for (int i = 0; i < items.size(); ++i) {
            entries.add(new Entry(i, (float) items.get(i).getCalories()));
        }
        // The extra point is added even when items is empty, so the data set always has at least
        // one entry.
        entries.add(new Entry(entries.size(), 0));

        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(getAppManager(), R.color.orange_ffd617));
        dataSet.setFillAlpha(50);
        dataSet.setHighlightEnabled(false);
        dataSet.setColor(ContextCompat.getColor(getAppManager(), R.color.orange_ffd617));
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(3f);

        LineData data = new LineData(dataSet);
        data.setDrawValues(false);

        chart.setData(data);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.getLegend().setEnabled(false);

        XAxis xAxis  = chart.getXAxis();
              xAxis.setDrawGridLines(false);
              xAxis.setDrawAxisLine(false);
              xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
              xAxis.setTextColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
              // At most 7 x units are visible at once; with dragging enabled, a wider data set
              // scrolls horizontally.
              chart.setVisibleXRangeMaximum(7);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float value is truncated to an index, so value 2.0 labels day 2 with its
                // two-digit month and day; positions outside the list get an empty label.
                if (value >= items.size() || value < 0) {
                    return "";
                }
                LocalDate date = items.get(((int) value)).getLocalDate();
                return String.format(Locale.CHINA, "%02d/%02d", date.getMonthValue(), date.getDayOfMonth());
            }
        });

        YAxis lAxis = chart.getAxisLeft();
              lAxis.setDrawAxisLine(false);
              lAxis.setDrawGridLines(false);
              lAxis.setDrawLabels(false);

        // A dashed limit line is drawn only for a positive advice value.
        if (ring > 0) {
            LimitLine limitLine = new LimitLine(ring, "");
                      limitLine.enableDashedLine(6f, 2f, 2f);
                      limitLine.setLineColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
                      limitLine.setTextColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
                      limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

            lAxis.addLimitLine(limitLine);
        }
        lAxis.setAxisMinimum(0);
        lAxis.setAxisMaximum(ring <= 0 ? 1000f : ring * 2);

        chart.getAxisRight().setEnabled(false);
        chart.setDescription(null);

        chart.animateY(2000);
    }

    /**
     * Builds one footer row from a summary string that may contain <a href=...>text</a> tags. The
     * displayed text keeps only the link text, and each link's text range gets a colour span and a
     * click span that opens the href in BaseWebActivity. For example, in "See <a href=x>tips</a>
     * now" the match starts at 4 with removed 0, so "tips" spans 4..8. The tag is 18 characters,
     * so removed becomes 14 and a later link's original offset is shifted back by 14.
     */
    private View createSummaryItem(WeeklySummary summary) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.week_summary_item_layout, null);

        TextView content = (TextView) convertView.findViewById(R.id.common_content_id);
                 content.setMovementMethod(LinkMovementMethod.getInstance());

        String  regex    = "<(?i:a)\\s+(?i:href)\\s*=\\s*[\"\']*([^>\"\']+)[\"\']*>(.*?)</(?i:a)>";
        // The tags are stripped with the same regex that the loop uses below, so the matches line
        // up one for one with the link texts left in this string.
        final String  html     = summary.getSummary().replaceAll(regex, "$2");
        SpannableString string = new SpannableString(html);
        Pattern         pattern = Pattern.compile(regex);
        // The matcher runs on the original summary, so its offsets include tag characters and are
        // corrected by removed.
        Matcher         matcher = pattern.matcher(summary.getSummary());

        int removed = 0;
        while (matcher.find()) {

            // positions in the stripped text move back by the tag characters removed before this link
            int position = matcher.start(0) - removed;
            final String url        = matcher.group(1);
            String text       = matcher.group(2);
            if (text == null) {
                text = "";
            }
            // A match's tag characters are its full length minus the kept link text.
            removed += matcher.end(0) - matcher.start(0) - text.length();

            ClickableTextSpan clickableTextSpan = new ClickableTextSpan();
                   clickableTextSpan.setColor(ContextCompat.getColor(getAppManager(), R.color.common_blue_color));
                   clickableTextSpan.setListener(new ClickableTextSpan.OnTextClickListener() {
                       @Override
                       public void onClickTextSpan(View view) {
                           // The stored href is passed through UrlUtil.resolveUrlOrFile before the
                           // web page is opened.
                           startActivity(BaseWebActivity.createIntent(getContext(), UrlUtil.resolveUrlOrFile(url)));
                       }
                   });
            // The link colour and the clickable span cover the same character range.
            string.setSpan(new ForegroundColorSpan(Color.BLUE), position, position + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(clickableTextSpan, position, position + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(string);
        return convertView;
    }

    /**
     * Implemented by the host context, which receives this page's week date when the footer's
     * forward button is tapped.
     */
    public interface OnDateSelectListener {
        void onDateSelected(LocalDate date);
    }
}
