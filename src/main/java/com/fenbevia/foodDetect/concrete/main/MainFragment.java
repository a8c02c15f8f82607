/*
 * Builds a day-by-day pager of meal records, with one page per calendar day from the user's start
 * date up to today. getView reads the start time from UserSession and counts the days. It wraps a
 * DailyFragment for each date in a TabLoadingFragment page, hands the pages to
 * FragmentPagesAdapter and opens on the last page, the today page. Selecting a page asks its
 * wrapper to show its content, the header's right icon jumps back to today, and the left icon
 * opens DataGraphActivity.
 */
package com.fenbevia.foodDetect.concrete.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.application.AppManager;
import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.baseframe.fragment.TabLoadingFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.FragmentPagesAdapter;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.concrete.main.daily.DailyFragment;
import com.fenbevia.foodDetect.concrete.main.daily.data.activity.DataGraphActivity;
import com.fenbevia.foodDetect.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Created in getView, and onPageSelected reads pages from it, so it is null until the view is
     * built.
     */
    private FragmentPagesAdapter adapter;
    private ImageView backButton;
    private ViewPager viewPager;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        ImageView btnToday = (ImageView) view.findViewById(R.id.common_header_right_icon);
        btnToday.setOnClickListener(this);
        btnToday.setVisibility(View.VISIBLE);
        btnToday.setImageResource(R.drawable.ico_back_to_today);
        ((TextView) view.findViewById(R.id.common_header_title)).setText(R.string.app_name);
        backButton = (ImageView) view.findViewById(R.id.common_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ico_data_home);
        backButton.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.common_view_pager_id);
        // Keeps up to eight pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(this);
        PagerTabStrip tabStrip = (PagerTabStrip) viewPager.findViewById(R.id.common_tab_layout);
        tabStrip.setDrawFullUnderline(false);
        tabStrip.setTabIndicatorColor(ContextCompat.getColor(getApp(), R.color.gold1));
        AppManager app = getApp();
        LocalDate firstDate = getFirstDate(app);
        // The count includes both ends, so a start date three days ago gives between = 3, plus 1,
        // which is 4 pages. abs turns a future start date into a positive count: two days ahead
        // gives -2 + 1 = -1, which becomes 1.
        int pagesCount = Math.abs((int) ChronoUnit.DAYS.between(firstDate, LocalDate.now()) + 1);

        // A start date of tomorrow gives -1 + 1 = 0, so the count is raised to one page.
        pagesCount = pagesCount < 1 ? 1 : pagesCount;
        // The last page is marked as today, so with 4 pages it is index 3.
        int todayIndex = pagesCount - 1;
        List<FragmentPage> fragmentPages = new ArrayList<>(pagesCount);
        for (int i = 0; i < pagesCount; i++) {
            // firstDate is advanced at the end of each pass, so page i gets the start date plus i
            // days, both in its arguments and in its tab label.
            Bundle arguments = DailyFragment.newArguments(firstDate);
            // Only the today page is created with the loading flag set.
            boolean loading = i == todayIndex;
            TabLoadingFragment fragment = TabLoadingFragment.newInstance(DailyFragment.class, arguments, loading);
            String name = dayLabel(i, todayIndex, firstDate);
            FragmentPage fragmentPage = new FragmentPage(fragment, name);
            fragmentPages.add(fragmentPage);
            firstDate = firstDate.plusDays(1);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new FragmentPagesAdapter(fragmentManager, fragmentPages);
        viewPager.setAdapter(adapter);
        // Opens on the today page without a scroll animation.
        viewPager.setCurrentItem(todayIndex, false);
        return view;
    }

    /**
     * Labels the today page and the page before it with string resources. Any other day is shown
     * as month and day, so month 3 and day 5 give 3月5日.
     */
    private String dayLabel(int pos, int todayIndex, LocalDate firstDate) {
        String name;
        if (pos == todayIndex) {
            name = getApp().getString(R.string.common_today);
        } else if (pos == todayIndex - 1) {
            name = getApp().getString(R.string.common_yesterday);
        } else {
            name = String.format(Locale.CHINA, "%d月%d日", firstDate.getMonthValue(), firstDate.getDayOfMonth());
        }
        return name;
    }

    /**
     * Turns the session's stored start time into a calendar date in the device's default time
     * zone.
     */
    private LocalDate getFirstDate(AppManager app) {
        UserSession userSession = new UserSession(app);
        return Instant.b(userSession.getStartTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The left header icon opens the data graph screen, and the right header icon returns the
     * pager to today.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                startActivity(new Intent(getContext(), DataGraphActivity.class));
                break;
            case R.id.common_header_right_icon:
                scrollToToday();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Asks the wrapper of the newly selected page to show its content.
     */
    @Override
    public void onPageSelected(int position) {
        Fragment currentFrag = adapter.getItem(position);
        if (currentFrag instanceof TabLoadingFragment) {
            TabLoadingFragment tabFrag = (TabLoadingFragment) currentFrag;
            tabFrag.showContentFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 定位到今天
     */
    public void scrollToToday() {
        // Does nothing before the view is built or once the fragment has no activity.
        if (viewPager == null || getActivity() == null)
            return;
        // Targets the last page, which getView marks as today, and true animates the scroll there.
        int count = viewPager.getAdapter().getCount();
        viewPager.setCurrentItem(count - 1, true);
    }


}
