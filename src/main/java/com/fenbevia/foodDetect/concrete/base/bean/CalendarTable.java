/*
 * Turns a search result whose content is a list of calendar weeks into a grid of display cells,
 * all built in the constructor. Row 0 is a header: "日期" followed by one "name\n(unit)" cell per
 * column label. Each later row starts with a date cell, then has one value cell per item in that
 * week, colored by the item's ColorLevel. getTableData only hands back the finished grid.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTable extends SearchResult {
    // 基本结构 List<List<..>>
    // 第一列为日期列表，后面几列为字段名称
    private List<List<CharSequence>> rows;

    public CalendarTable(JSONObject json) throws JSONException {
        super(json);

        // A null label list or content list counts as size 0, so an empty result still gives a
        // table holding just the header row.
        int nameSize = getNameList() == null ? 0 : getNameList().size();
        int weekSize = getContent() == null ? 0 : getContent().size();

        rows = new ArrayList<>(weekSize + 1);
        // 表头部分
        List<CharSequence> headList = new ArrayList<>(nameSize + 1);
        headList.add("日期");
        for (int i = 0; i < nameSize; i++) {
            headList.add(String.format(Locale.CHINA, "%s\n(%s)",
                    getNameList().get(i).getName(), getNameList().get(i).getUnit()));
        }
        rows.add(headList);
        // 表体部分
        for (int i = 0; i < weekSize; i++) {
            CalendarWeek week = getContent().get(i);
            List<CharSequence> list = new ArrayList<>(week.getItems().size() + 1);
            // When the date could not be parsed, the raw date text is shown instead; a parsed date
            // of March 5 prints as "03月05日".
            list.add(week.getDate() == null ? week.getDateText() :
                    String.format(Locale.CHINA, "%02d月%02d日", week.getDate().getMonthValue(), week.getDate().getDayOfMonth()));
            // Row width follows this week's item count, not the header's column count.
            for (int j = 0; j < week.getItems().size(); j++) {
                ValueLevel vl = week.getItems().get(j);
                SpannableString span = new SpannableString(String.valueOf(vl.getValue()));
                ForegroundColorSpan color;
                // The case labels are ColorLevel constants: R maps to red, G to gray and N to
                // green, while Z or any other level uses the common text color. The R in R.color
                // is the resource class.
                switch (vl.getLevel()) {
                    case R:
                        color = new ForegroundColorSpan(
                                ContextCompat.getColor(AppManager.getContext(), R.color.grid_color_red));
                        break;
                    case G:
                        color = new ForegroundColorSpan(
                                ContextCompat.getColor(AppManager.getContext(), R.color.gray_color));
                        break;
                    case N:
                        color = new ForegroundColorSpan(
                                ContextCompat.getColor(AppManager.getContext(), R.color.grid_color_green1));
                        break;
                    default:
                        color = new ForegroundColorSpan(
                                ContextCompat.getColor(AppManager.getContext(), R.color.common_text_color));
                        break;
                }
                // The span covers the whole number text, so a value of 12.5 gives "12.5", colored
                // from index 0 to 4.
                span.setSpan(color, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                list.add(span);
            }
            rows.add(list);
        }
    }

    public List<List<CharSequence>> getTableData() {
        return rows;
    }
}
