/*
 * Per-user weekly summary counter kept in the SharedPreferences file "amount_<uid>", with a
 * default of 0.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;

import java.util.Locale;

/**
 * 记录周报计数
 */
public class WeeklySummaryPrefs extends BasePrefs {
    private final String countKey = "weekly_summary_count";

    public WeeklySummaryPrefs(Context context, String uid) {
        super(context);
        prefs = context.getSharedPreferences(String.format(Locale.CHINA, "amount_%s", uid), Context.MODE_PRIVATE);
    }

    public void increment() {
        // Reads the stored count and writes it back plus one, so 3 becomes 4; resetCount sets it
        // to 0.
        putInt(countKey, getCount() + 1);//weekly_summary_count
    }


    public int getCount() {
        return getInt(countKey, 0);//weekly_summary_count
    }

    public void resetCount() {
        putInt(countKey, 0);//weekly_summary_count
    }
}
