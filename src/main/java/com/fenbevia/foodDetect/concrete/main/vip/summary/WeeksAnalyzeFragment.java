package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.concrete.main.vip.summary.detail.EmptyWeekAnalyzeFragment;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.fragment.BaseTabFragment;
import com.fenbevia.foodDetect.fragment.TabLoadingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.a.a.d.b;
import org.a.a.d.h;
import org.a.a.d.p;
import org.a.a.d_2;
import org.a.a.g;
import org.a.a.r;

/*
    组件 : 当前账号用户 所有周数据状态 视图
 */

public class WeeksAnalyzeFragment extends BaseTabFragment {

    @Override
    public View createTabContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.weekly_analyze_layout, null);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = super.createView(inflater, container, savedInstance);
        // Keeps up to five pages on each side alive so swiping between nearby weeks does not
        // reload them.
        getViewPager().setOffscreenPageLimit(5);
        // Opens on the last page, which is the current week.
        getViewPager().setCurrentItem(getViewPager().getAdapter().getCount() - 1, false);
        return view;
    }

    @Override
    public List<FragmentPage> getPages() {
        final List<FragmentPage> pages = new ArrayList<>();
        final g today = g.a();
        final g regTime = org.a.a.f.b(new AccountPrefs(getAppManager(), getAppManager().getUid()).getRegTime()).a(r.a()).r();
        final p weekRule = p.a;

            // Both the registration date and today are moved to the Monday of their week, so pages
            // are compared by whole weeks.
            g cursor = regTime.a(h.f(d_2.MONDAY));
        final g todayAtMon = today.a(h.f(d_2.MONDAY));
        final int days = getAppManager().getUserInfo().getVipDays();
        // A registration week after the current week yields no pages.
        if (todayAtMon.d(cursor)) {
            return pages;
        }
        while (cursor.d(todayAtMon) || cursor.e(todayAtMon)) {
            final int week = cursor.c(weekRule.f());
            String title = null;
            if (cursor.e(todayAtMon)) {
                title = "本周";
            }
            else if (Math.abs(((int) b.DAYS.a(cursor, todayAtMon))) == 7) {
                title = "上周";
            }
            else {
                title = String.format(Locale.CHINA, "%d周", week);
            }
            // Users without VIP days get an empty placeholder page for every week; the last
            // argument is true only for the current week.
            Fragment page = days > 0 ? TabLoadingFragment.newInstance(WeeklyAnalyzeFragment.class, WeeklyAnalyzeFragment.createArguments(cursor), todayAtMon.e(cursor)) : TabLoadingFragment.newInstance(EmptyWeekAnalyzeFragment.class, todayAtMon.e(cursor));
            pages.add(new FragmentPage(page, title));
            // Steps the cursor to the next Monday, ending the loop after the current week.
            cursor = cursor.a(h.c(d_2.MONDAY));
        }
        return pages;
    }
}
