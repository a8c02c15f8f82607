/*
 * Robolectric tests of the VIP summary screens: the weekly chart, the monthly table and its day
 * pages, the record wall, messages, push handling, and the branches for users without an
 * evaluation, without records or without VIP days. Most tests build a VIP user with vipHome, save
 * meals through the server API with logMeal, open the mine tab with openMine and click an entry.
 * They then read fragments and views. The helpers at the end find fragments recursively, wait for
 * week pages behind their loading cover, and force a 1080 by 1920 layout so that lists and charts
 * have children to read. Most expected dates derive from the run day, so the values shift from run
 * to run.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.CalorieReport;
import com.fenbevia.foodDetect.concrete.base.request.WeeklyDataRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.vip.summary.DateFragment;
import com.fenbevia.foodDetect.concrete.main.vip.summary.MonthlyAnalyzeFragment;
import com.fenbevia.foodDetect.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.foodDetect.concrete.main.vip.summary.WeeklyAnalyzeFragment;
import com.fenbevia.foodDetect.concrete.main.vip.summary.WeeksAnalyzeFragment;
import com.fenbevia.foodDetect.concrete.main.vip.summary.detail.DailyMealSummaryActivity;
import com.fenbevia.foodDetect.concrete.main.vip.summary.detail.EmptyWeekAnalyzeFragment;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.MessageActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.RecordDetailActivity;
import com.fenbevia.foodDetect.concrete.push.PushDispatchActivity;
import com.fenbevia.foodDetect.fragment.TabLoadingFragment;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.util.AppUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * TODAY is read once when the class loads, from the system clock in the default zone, and most
     * expected values derive from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * THIS_MONDAY is the Monday of the current week: TODAY itself on a Monday, six days back on a
     * Sunday.
     */
    private static final LocalDate THIS_MONDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void weeklyAnalysisShowsTheWeekOfTheSavedMeals() throws Exception {
        Activity home = vipHome("13912000001", TODAY.minusDays(10), true);
        LocalDate lastMonday = THIS_MONDAY.minusWeeks(1);
        // These three meals give Monday 300 kcal and Wednesday 500 + 100 = 600 kcal, which is 2
        // recorded days averaging (300 + 600) / 2 = 450.
        logMeal(lastMonday, "BREAKFAST", 300);
        logMeal(lastMonday.plusDays(2), "LUNCH", 500);
        logMeal(lastMonday.plusDays(2), "SNACK", 100);
        // "55" is the expected weight that vipHome saves with the evaluation, so a match shows the
        // server's profile has loaded.
        openMine(home, "55");
        click(home, R.id.nutrition_analysis);
        SummaryRecordActivity summary = next(SummaryRecordActivity.class);

        WeeksAnalyzeFragment weeks = fragment(summary, WeeksAnalyzeFragment.class);
        // The count is the whole weeks from the Monday of the registration week to this Monday,
        // plus one for the current week. For example, on a Wednesday, ten days back is a Sunday
        // whose Monday is 14 days before this Monday, giving 2 + 1 = 3 tabs.
        int count = (int) ChronoUnit.WEEKS.between(TODAY.minusDays(10).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), THIS_MONDAY) + 1;
        assertEquals(count, weeks.getTabLayout().getTabCount());
        // The pager opens on the last tab, the current week.
        assertEquals(count - 1, weeks.getViewPager().getCurrentItem());
        // The second-to-last tab, last week, must carry the label compared here.
        assertEquals("上周", weeks.getTabLayout().getTabAt(count - 2).getText().toString());

        weeks.getTabLayout().getTabAt(count - 2).select();
        final WeeklyAnalyzeFragment week = weekPage(weeks, count - 2, WeeklyAnalyzeFragment.class);
        waitFor(() -> chartOf(week) != null && chartOf(week).getData() != null);
        assertEquals("已记录天数平均值 450千卡", ((TextView) week.getView().findViewById(R.id.common_average)).getText().toString());
        List<Float> points = new ArrayList<>();
        for (Entry e : chartOf(week).getData().getDataSets().get(0).getValues()) {
            points.add(e.getY());
        }
        // Eight points are read: Monday 300, Wednesday 600 with lunch and snack added, and zero
        // for every other point.
        assertEquals(Arrays.asList(300f, 0f, 600f, 0f, 0f, 0f, 0f, 0f), points);
        // The first x label is last Monday written as two-digit month and day.
        assertEquals(String.format("%02d/%02d", lastMonday.getMonthValue(), lastMonday.getDayOfMonth()),
                chartOf(week).getXAxis().getFormattedLabel(0));
        // The first limit line on the left axis sits at the session's calorie advice, within 0.01.
        assertEquals(AppManager.getInstance().getUserSession().getCaloriesAdvice(),
                chartOf(week).getAxisLeft().getLimitLines().get(0).getLimit(), 0.01);
        // The summary sentence repeats the 2 recorded days and the 450 average.
        assertTrue(StartApp.texts(week.getView()).contains("You recorded meals on 2 day(s) this week, 450 kcal a day on average."));
    }

    @Test
    public void monthlyAnalysisTotalsEachDayAndLeadsToTheDaysPhotos() throws Exception {
        Activity home = vipHome("13912000002", TODAY.minusDays(45), true);
        // The 1st of the current month gets two meals, and the 10th of the previous month gets
        // one.
        LocalDate first = TODAY.withDayOfMonth(1);
        LocalDate lastMonth = first.minusMonths(1).withDayOfMonth(10);
        logMeal(first, "BREAKFAST", 300);
        logMeal(first, "LUNCH", 400);
        logMeal(lastMonth, "DINNER", 250);
        openMine(home, "55");
        click(home, R.id.nutrition_sum);
        SummaryRecordActivity summary = next(SummaryRecordActivity.class);
        final MonthlyAnalyzeFragment month = fragment(summary, MonthlyAnalyzeFragment.class);
        waitFor(() -> tableRows(month).size() > 1);
        // The table has one header row plus one row for each day from the 1st up to today.
        assertEquals(TODAY.getDayOfMonth() + 1, tableRows(month).size());
        assertEquals(String.format("%02d月01日", first.getMonthValue()), cell(month, 1, 0).getText().toString());
        // Row 1 is the 1st, whose two meals add up to 300 + 400 = 700.
        assertEquals(700, Double.parseDouble(cell(month, 1, 1).getText().toString()), 0.01);

        click(summary, R.id.common_year_month);
        // The year wheel counts positions from the registration year (today minus 45 days), so its
        // position is the year difference. The month wheel is zero-based, so January is position
        // 0.
        DateFragment picker = fragment(summary, DateFragment.class);
        ((LoopView) picker.getView().findViewById(R.id.common_loop_view)).setCurrentPosition(lastMonth.getYear() - TODAY.minusDays(45).getYear());
        ((LoopView) picker.getView().findViewById(R.id.common_loop_view2)).setCurrentPosition(lastMonth.getMonthValue() - 1);
        picker.getView().findViewById(R.id.common_done).performClick();
        // After Done, the table reloads with one row for every day of the chosen month plus the
        // header.
        waitFor(() -> tableRows(month).size() == lastMonth.lengthOfMonth() + 1);
        assertEquals(String.format("%04d年%02d月", lastMonth.getYear(), lastMonth.getMonthValue()),
                ((TextView) summary.findViewById(R.id.common_year_month)).getText().toString());
        // Row 10 is the 10th, holding the single 250 kcal dinner.
        assertEquals(250, Double.parseDouble(cell(month, 10, 1).getText().toString()), 0.01);

        // Clicking a day's calorie cell opens that day's meal summary.
        cell(month, 10, 1).performClick();
        DailyMealSummaryActivity day = next(DailyMealSummaryActivity.class);
        assertEquals(String.format("%02d月10日", lastMonth.getMonthValue()), day.getTitle().toString());
        RecyclerView meals = (RecyclerView) day.findViewById(R.id.recycle_view);
        // Polls, laying the screen out each time, until the meal list shows rows.
        waitFor(() -> shown(day, meals).size() > 0);
        List<String> texts = StartApp.texts(meals);
        assertTrue(texts.toString(), texts.contains("晚餐"));
        assertTrue(texts.toString(), texts.contains("250千卡"));
        clickFirstPhoto(meals);
        next(MealFoodDetailActivity.class);
    }

    @Test
    public void recordWallShowsTheDaysWithRecordsNewestFirst() throws Exception {
        // No evaluation is saved, because the record wall does not depend on it.
        Activity home = vipHome("13912000003", TODAY.minusDays(10), false);
        // Meals are saved out of order (five days ago, today, yesterday), so the expected order
        // must come from sorting by the wall.
        logMeal(TODAY.minusDays(5), "LUNCH", 420);
        logMeal(TODAY, "BREAKFAST", 310);
        logMeal(TODAY.minusDays(1), "DINNER", 530);
        openMine(home, "");
        click(home, R.id.record_details);
        RecordDetailActivity wall = next(RecordDetailActivity.class);
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.recycle_view);
        List<String> dates = new ArrayList<>();
        waitFor(() -> {
            dates.clear();
            for (String text : shown(wall, list)) {
                // Keeps only the date headers, either one of the two relative labels or an ISO
                // date; the other texts in the rows are skipped.
                if (text.equals("今天") || text.equals("昨天") || text.matches("\\d{4}-\\d\\d-\\d\\d")) {
                    dates.add(text);
                }
            }
            // The list is cleared at the start of each poll, so repeated polls do not add the same
            // headers twice.
            return dates.size() >= 3;
        });
        // Days older than yesterday are shown as ISO dates.
        assertEquals(Arrays.asList("今天", "昨天", TODAY.minusDays(5).toString()), dates);
        clickFirstPhoto(list);
        next(MealFoodDetailActivity.class);
    }

    @Test
    public void aMessageOpensItsWeeksPage() throws Exception {
        Activity home = vipHome("13912000004", TODAY.minusDays(20), false);
        LocalDate lastMonday = THIS_MONDAY.minusWeeks(1);
        logMeal(lastMonday.plusDays(1), "LUNCH", 600);
        openMine(home, "");
        click(home, R.id.healthy_push);
        MessageActivity messages = next(MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycle_view);
        waitFor(() -> shown(messages, list).size() > 1);
        // The ISO week number of last Monday appears both in the message text and in the link it
        // opens.
        int week = lastMonday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        // The second text of the list must start with the week and its year.
        assertTrue(StartApp.texts(list).toString(), StartApp.texts(list).get(1).startsWith("Week " + week + " of " + lastMonday.getYear()));
        // The forward control of the first row opens the message's web page.
        list.getChildAt(0).findViewById(R.id.common_forward).performClick();
        Intent web = startedIntent();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(BaseWebActivity.EXTRA_URL), web.getStringExtra(BaseWebActivity.EXTRA_URL)
                .endsWith("/healthy-push-detail/healthy-push-detail.html?y=" + lastMonday.getYear() + "&w=" + week));
    }

    @Test
    public void pushRegistersTheDeviceAndAWeeklySummaryTapOpensTheAnalysis() throws Exception {
        String phone = "13912000005";
        Activity home = vipHome(phone, TODAY.minusDays(3), false);
        Application app = RuntimeEnvironment.getApplication();
        // The push device token stored in the prefs must not be empty.
        final String token = new UserPrefs(app).getUmengDeviceToken();
        assertFalse(token.isEmpty());
        // Polls until the server holds that same token for this phone, which shows the app
        // uploaded it.
        waitFor(() -> token.equals(server().getDeviceToken(phone)));
        assertEquals("UUID:" + AppManager.getInstance().getUid(), PushAgent.getInstance(app).getAlias());

        UMessage message = new UMessage();
        // A notification whose extra asks for the weeklySummary action.
        message.extra = Collections.singletonMap("next_action", "weeklySummary");
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        // Idling runs the work that handling the notification posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        View mineTab = home.findViewById(R.id.mine_tab);
        // The second child of the mine tab's parent becomes visible once the message arrives.
        assertEquals(View.VISIBLE, ((ViewGroup) mineTab.getParent()).getChildAt(1).getVisibility());
        // The stored weekly summary count for this uid goes up to 1.
        assertEquals(1, new WeeklySummaryPrefs(app, AppManager.getInstance().getUid()).getCount());

        PushDispatchActivity tap = Robolectric.buildActivity(PushDispatchActivity.class,
                new Intent(app, PushDispatchActivity.class).putExtra("next_action", "weeklySummary")).setup().get();
        // The dispatch activity finishes at once and opens the summary, and opening it resets the
        // count to 0.
        assertTrue(tap.isFinishing());
        next(SummaryRecordActivity.class);
        assertEquals(0, new WeeklySummaryPrefs(app, AppManager.getInstance().getUid()).getCount());
    }

    // ------------------------------------------------------------------ rules and branches

    @Test
    public void withoutAnEvaluationTheAnalysisAsksForBasicInfo() throws Exception {
        Activity home = vipHome("13912000006", TODAY.minusDays(3), false);
        openMine(home, "");
        click(home, R.id.nutrition_analysis);
        // Idling lets the click finish, and still no activity was started, so the prompt stays on
        // the home screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View go = null;
        // Searches the home's fragments for a view with right_text_id; if several match, the last
        // one wins.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.right_text_id) != null) {
                go = f.getView().findViewById(R.id.right_text_id);
            }
        }
        assertNotNull(go);
        go.performClick();
        assertEquals(BasicInfoActivity.class.getName(), startedIntent().getComponent().getClassName());
    }

    @Test
    public void aWeekWithoutRecordsShowsAnEmptyReportNotAnError() throws Exception {
        Activity home = vipHome("13912000007", TODAY.minusDays(3), true);
        openMine(home, "55");
        click(home, R.id.nutrition_analysis);
        SummaryRecordActivity summary = next(SummaryRecordActivity.class);
        WeeksAnalyzeFragment weeks = fragment(summary, WeeksAnalyzeFragment.class);
        int current = weeks.getTabLayout().getTabCount() - 1;
        assertEquals("本周", weeks.getTabLayout().getTabAt(current).getText().toString());
        final WeeklyAnalyzeFragment week = weekPage(weeks, current, WeeklyAnalyzeFragment.class);
        waitFor(() -> chartOf(week) != null && chartOf(week).getData() != null);
        // With no recorded day, the average line is hidden.
        assertEquals(View.GONE, week.getView().findViewById(R.id.common_average).getVisibility());
        for (Entry e : chartOf(week).getData().getDataSets().get(0).getValues()) {
            // Every point of a week without records is zero.
            assertEquals(0f, e.getY(), 0f);
        }
    }

    @Test
    public void withoutVipDaysEveryWeekIsAnEmptyPageLeadingToBasicInfo() throws Exception {
        // A plain sign-up with no VIP days, which the push tap still routes to the summary.
        AppTestSupport.signUp("13912000008", "Nia");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PushDispatchActivity.class,
                new Intent(app, PushDispatchActivity.class).putExtra("next_action", "weeklySummary")).setup();
        SummaryRecordActivity summary = next(SummaryRecordActivity.class);
        WeeksAnalyzeFragment weeks = fragment(summary, WeeksAnalyzeFragment.class);
        // The current week's page is the empty variant, and its forward control leads to
        // BasicInfoActivity.
        EmptyWeekAnalyzeFragment empty = weekPage(weeks, weeks.getTabLayout().getTabCount() - 1, EmptyWeekAnalyzeFragment.class);
        empty.getView().findViewById(R.id.common_forward).performClick();
        assertEquals(BasicInfoActivity.class.getName(), startedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushWithAnotherActionOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushDispatchActivity tap = Robolectric.buildActivity(PushDispatchActivity.class,
                new Intent(app, PushDispatchActivity.class).putExtra("next_action", "other")).setup().get();
        assertTrue(tap.isFinishing());
        // An unknown action finishes the dispatch activity without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theMonthPickerOffersEveryYearFromRegistrationToNow() throws Exception {
        // Registering on the last day of the previous year puts two years on the wheel: last year
        // at position 0 and this year at position 1.
        LocalDate lastNewYearsEve = LocalDate.of(TODAY.getYear() - 1, 12, 31);
        Activity home = vipHome("13912000009", lastNewYearsEve, true);
        openMine(home, "55");
        click(home, R.id.nutrition_sum);
        SummaryRecordActivity summary = next(SummaryRecordActivity.class);
        click(summary, R.id.common_year_month);
        DateFragment picker = fragment(summary, DateFragment.class);
        LoopView years = (LoopView) picker.getView().findViewById(R.id.common_loop_view);
        // the wheel opens on the year being shown, not on the registration year
        assertEquals(1, years.getSelectedItem());
        // Position 1 stays on this year, so Done shows the current year and month.
        years.setCurrentPosition(1);
        picker.getView().findViewById(R.id.common_done).performClick();
        assertEquals(String.format("%04d年%02d月", TODAY.getYear(), TODAY.getMonthValue()),
                ((TextView) summary.findViewById(R.id.common_year_month)).getText().toString());
    }

    @Test
    public void aWeekBeginningInDecemberIsAskedForByItsIsoYear() throws Exception {
        vipHome("13912000010", LocalDate.of(2025, 12, 1), true);
        // The meal falls on the third day of the week that begins on the Monday asked for below,
        // which is index 2 in the daily data.
        logMeal(LocalDate.of(2025, 12, 31), "LUNCH", 500);
        // Monday 29 December 2025 begins ISO week 1 of 2026
        CalorieReport[] report = new CalorieReport[1];
        // The request takes the threeten backport's LocalDate. The callback writes into a
        // one-element array because the lambda cannot assign a local variable.
        new WeeklyDataRequest(org.threeten.bp.LocalDate.of(2025, 12, 29), null, (value, code, request) -> report[0] = value).executeAsync();
        waitFor(() -> report[0] != null);
        // The first daily entry is the Monday passed in.
        assertEquals("2025-12-29", report[0].getDailyData().get(0).getDate());
        assertEquals(500, report[0].getDailyData().get(2).getCalories(), 0.01);
    }

    // ------------------------------------------------------------------ steps

    /** A VIP user registered on regDay, with the evaluation (basic info) saved when asked; returns the VIP home. */
    private static Activity vipHome(String phone, LocalDate regDay, boolean evaluated) throws Exception {
        AppTestSupport.signUp(phone, "Vip");
        if (evaluated) {
            // The evaluation's expectWeight of 55 is what openMine later waits for when evaluated
            // is true.
            AppTestSupport.call("PUT", "/api/v1/user/basic-info", "{\"birthday\":\"1990-05-01\",\"gender\":\"F\",\"currentWeight\":60,"
                    + "\"expectWeight\":55,\"height\":165,\"sportLevel\":1,\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        }
        // Registration is set to 09:00 local time on regDay, passed in epoch milliseconds.
        return AppTestSupport.signInVip(phone, regDay.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** Saves a meal record (rice) of the signed-in user through the server's API, as the capture screens do. */
    private static void logMeal(LocalDate date, String meal, int kcal) throws Exception {
        AppTestSupport.call("POST", "/api/v2/cal", String.format("{\"date\":\"%s\",\"type\":\"%s\",\"foodUuid\":\"f001\",\"foodName\":\"Steamed rice\","
                + "\"ateCalories\":%d,\"ateWeight\":%d,\"percentage\":100,\"userUuid\":\"%s\"}",
                date, meal, kcal, kcal * 100 / 116, AppManager.getInstance().getUid()));
    }

    /**
     * Opens the mine tab and waits for the server's profile, with the expected weight the page reads the evaluation
     * from (a cached profile, shown first, may be older).
     */
    private static void openMine(Activity home, String expectWeight) throws Exception {
        click(home, R.id.mine_tab);
        View avatar = home.findViewById(R.id.user_icon);
        // Waits until the avatar's tag under common_weight equals the expected weight; tests
        // without an evaluation pass the empty string.
        waitFor(() -> expectWeight.equals(avatar.getTag(R.id.common_weight)));
    }

    private static Intent startedIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity takes the intent off the queue, so the assignment
        // inside the lambda keeps the one intent it returns.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        // Polls until a fragment of the type turns up anywhere in the activity's fragment tree.
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), type)) != null);
        return (T) found[0];
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            // Depth-first search in which a fragment is checked before its children, returning the
            // first match.
            if (type.isInstance(f)) {
                return f;
            }
            // Only added fragments are searched for children; the others are skipped.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The content of a week tab once its loading cover has faded out. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T weekPage(WeeksAnalyzeFragment weeks, int position, Class<T> type) throws Exception {
        // Finds the pager page by the tag AppUtils builds from the pager's id and the position.
        TabLoadingFragment tab = (TabLoadingFragment) weeks.getChildFragmentManager()
                .findFragmentByTag(AppUtils.getViewPagerTag(weeks.getViewPager().getId(), position));
        Object[] found = new Object[1];
        waitFor(() -> {
            // Each poll advances the main looper by 200 ms, so the cover's fade and the child's
            // creation can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            found[0] = tab.getChildFragmentManager().findFragmentByTag("child_fragment");
            return found[0] != null && ((Fragment) found[0]).getView() != null;
        });
        // The type is checked only after the page appears, so a wrong page variant fails with this
        // assertion.
        assertTrue(type.isInstance(found[0]));
        return (T) found[0];
    }

    /** The week's chart, in the list header once the screen is laid out. */
    private static LineChart chartOf(WeeklyAnalyzeFragment week) {
        layout(week.getActivity());
        return (LineChart) week.getView().findViewById(R.id.line_chart_view);
    }

    private static List<TableRow> tableRows(MonthlyAnalyzeFragment month) {
        ViewGroup panel = (ViewGroup) month.getView().findViewById(R.id.scrollable_panel);
        // The table is the panel's first child, and row 0 is the header.
        TableLayout table = (TableLayout) panel.getChildAt(0);
        List<TableRow> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add((TableRow) table.getChildAt(i));
        }
        return rows;
    }

    private static TextView cell(MonthlyAnalyzeFragment month, int row, int column) {
        View cell = tableRows(month).get(row).getChildAt(column);
        // A cell is either a TextView itself or a container holding one with common_text_view.
        return (TextView) (cell instanceof TextView ? cell : cell.findViewById(R.id.common_text_view));
    }

    /** The texts a list shows once the activity is laid out. */
    private static List<String> shown(Activity activity, View list) {
        layout(activity);
        return StartApp.texts(list);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 1080 by 1920, then idles, so that
        // lists and charts have views to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first photo of a photo wall (the rows themselves also carry container_id). */
    private static void clickFirstPhoto(View root) {
        View photo = photo(root);
        assertNotNull(photo);
        photo.performClick();
    }

    private static View photo(View view) {
        // Rows also carry container_id, so a click listener is also required. The search is
        // depth-first and returns the first match.
        if (view.getId() == R.id.container_id && view.hasOnClickListeners()) {
            return view;
        }
        // The loop condition checks for a ViewGroup on each pass, so a plain view has no children
        // to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = photo(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
