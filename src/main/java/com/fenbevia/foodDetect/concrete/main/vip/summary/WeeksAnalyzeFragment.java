/*
 * Builds a tab pager with one page per ISO week, from the account's registration week through the
 * current week in ascending order, and opens it on the current week. Week starts are Mondays, so
 * each page's argument is the Monday that begins its week. VIP sessions get WeeklyAnalyzeFragment
 * pages; other sessions get EmptyWeekAnalyzeFragment pages with no date argument.
 */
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

import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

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
        // Keeps up to 5 pages on each side of the current one alive instead of recreating them.
        getViewPager().setOffscreenPageLimit(5);
        // Pages are in ascending order, so the last one is the current week.
        getViewPager().setCurrentItem(getViewPager().getAdapter().getCount() - 1, false);
        return view;
    }

    @Override
    public List<FragmentPage> createPages() {
        final List<FragmentPage> pages = new ArrayList<>();
        final LocalDate today = LocalDate.now();
        // The stored registration time in epoch milliseconds is turned into a local date in the
        // device's time zone.
        final LocalDate regTime = org.threeten.bp.Instant.ofEpochMilli(new AccountPrefs(getAppManager(), getAppManager().getUid()).getRegTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        final WeekFields weekRule = WeekFields.ISO;

            // Both dates are moved back to their Monday so that the cursor steps by whole weeks
            // and ends exactly on todayAtMon; for example, a Wednesday registration starts at that
            // week's Monday.
            LocalDate cursor = regTime.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        final LocalDate todayAtMon = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        final int days = getAppManager().getUserSession().isVip() ? 1 : 0;
        // A registration week later than the current week yields no pages.
        if (todayAtMon.isBefore(cursor)) {
            return pages;
        }
        while (cursor.isBefore(todayAtMon) || cursor.isEqual(todayAtMon)) {
            final int week = cursor.get(weekRule.weekOfWeekBasedYear());
            String title = null;
            if (cursor.isEqual(todayAtMon)) {
                title = "本周";
            }
            else if (Math.abs(((int) ChronoUnit.DAYS.between(cursor, todayAtMon))) == 7) {
                title = "上周";
            }
            else {
                title = String.format(Locale.CHINA, "%d周", week);
            }
            // The final flag is true only for the current week's page.
            Fragment page = days > 0 ? TabLoadingFragment.newInstance(WeeklyAnalyzeFragment.class, WeeklyAnalyzeFragment.createArguments(cursor), todayAtMon.isEqual(cursor)) : TabLoadingFragment.newInstance(EmptyWeekAnalyzeFragment.class, todayAtMon.isEqual(cursor));
            pages.add(new FragmentPage(page, title));
            cursor = cursor.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        return pages;
    }
}
