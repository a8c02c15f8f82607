/*
 * Robolectric tests of the VIP diary: a pager with one tab per day since registration, each day's
 * calorie summary and meal rows, the meal screen with its total, and modifying or deleting one
 * logged food. Each test signs up a user, logs foods and sets a calorie target through the local
 * server's API, then signs in as VIP and waits for texts to appear, because answers arrive on
 * background threads. waitText, row and find search the visible views by text. frames draws the
 * window so that animations advance, and answer presses a button of the latest dialog.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.ModDishFoodActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.ModNotDishFoodActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.ModQuantFoodActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP diary (day tabs, a day's calories and meals, one meal, changing a logged food). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DiaryTest {

    /**
     * One day in milliseconds, used for registration times a whole number of days back.
     */
    private static final long DAY = 86400000L;

    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    @Test
    public void theDiaryHasATabPerDayFromRegistrationAndTheIconsJumpToTodayAndOpenTheDrawer() throws Exception {
        // Sign-up comes first because it sets the user id that logMeal posts with.
        AppTestSupport.signUp("13800008001", "Vera");
        // A dinner yesterday gives the yesterday tab a row to wait for.
        logMeal(LocalDate.now().minusDays(1), "DINNER", "f002", 1);
        // Registered two days ago, the user gets three tabs (that day, yesterday and today), and
        // the pager opens on today at index 2.
        Activity home = AppTestSupport.signInVip("13800008001", System.currentTimeMillis() - 2 * DAY);
        ViewPager pager = (ViewPager) home.findViewById(R.id.common_view_pager_id);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(home.getString(R.string.common_today), pager.getAdapter().getPageTitle(2));
        assertEquals(home.getString(R.string.common_yesterday), pager.getAdapter().getPageTitle(1));
        LocalDate first = LocalDate.now().minusDays(2);
        // The oldest tab's title is month and day, for example 3月14日 for March 14.
        assertEquals(first.getMonthValue() + "月" + first.getDayOfMonth() + "日", pager.getAdapter().getPageTitle(0));
        View today = home.findViewById(R.id.common_header_right_icon);
        // The jump-to-today icon stays hidden while today's tab is current.
        assertEquals(View.GONE, today.getVisibility());

        // Without smooth scrolling, the page change happens at once.
        pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, today.getVisibility());
        // Frames are drawn until yesterday's page has loaded its Apple row, before the icon is
        // pressed.
        frames(home, () -> find(pager, "Apple") != null);
        today.performClick();
        assertEquals(2, pager.getCurrentItem());

        // On this screen the header's back button opens the main drawer.
        AppTestSupport.click(home, R.id.common_back);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.main_drawer);
        // The drawer opens with an animation, so frames are drawn until it reports itself open.
        frames(home, () -> drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void registeringTodayGivesOneTabWithoutTheTodayIcon() throws Exception {
        AppTestSupport.signUp("13800008002", "Vera");
        // A registration time of now leaves a single day.
        Activity home = AppTestSupport.signInVip("13800008002", System.currentTimeMillis());
        ViewPager pager = (ViewPager) home.findViewById(R.id.common_view_pager_id);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.common_header_right_icon).getVisibility());
    }

    @Test
    public void aDayShowsTheServersTotalsAndItsMealRowsOpenCaptureOrTheMeal() throws Exception {
        AppTestSupport.signUp("13800008003", "Vera");
        // setTarget returns the daily target the server computed from the basic info.
        int target = setTarget();
        logMeal(LocalDate.now(), "LUNCH", "f001", 1);
        // Two lunch foods of 174 and 591 calories, which make the meal total of 765 shown later.
        logMeal(LocalDate.now(), "LUNCH", "f007", 1);
        Activity home = AppTestSupport.signInVip("13800008003", System.currentTimeMillis());
        View page = home.findViewById(R.id.common_view_pager_id);
        // The remaining allowance is the target less both foods; a 1500 target gives 1500 - 174 -
        // 591 = 735 千卡.
        waitText(page, (target - 174 - 591) + " 千卡");
        waitText(page, "还可以摄入");
        for (String nutrient : new String[]{"Protein", "Fat", "Carbohydrate", "Fibre"}) {
            TextView name = waitText(page, nutrient);
            TextView value = (TextView) ((View) name.getParent()).findViewById(R.id.common_number);
            // Each nutrient shows eaten over target in grams, such as 12/50g.
            assertTrue(value.getText().toString(), value.getText().toString().matches("\\d+/\\d+g"));
        }
        // A meal row names its foods, joined by a comma and a space.
        waitText(page, "Steamed rice, Kung pao chicken");

        // The empty breakfast row starts capture through the camera permission screen.
        row(page, "早餐").performClick();
        // Only the started intent is read, because the permission screen itself is not started
        // here.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckCamPermissionActivity.class.getName(), capture.getComponent().getClassName());
        // The camera screen travels inside the permission intent as a Parcelable extra named
        // target.
        Intent camera = capture.getParcelableExtra("target");
        assertEquals(VipPicCaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The app passes a threetenbp LocalDate, so the expected value is built with that library,
        // not with java.time.
        assertEquals(org.threeten.bp.LocalDate.now(), camera.getSerializableExtra("date"));
        assertEquals(MealType.BREAKFAST, camera.getSerializableExtra("type"));

        // A filled row opens the meal screen for that meal type.
        row(page, "Steamed rice").performClick();
        MealDetailActivity meal = AppTestSupport.next(MealDetailActivity.class);
        assertEquals(MealType.LUNCH, meal.getIntent().getSerializableExtra("type"));
        // The meal total has one decimal: 174 + 591 = 765.0.
        waitText(meal.getWindow().getDecorView(), "765.0千卡");
    }

    @Test
    public void aDayOverItsTargetShowsTheExcess() throws Exception {
        AppTestSupport.signUp("13800008008", "Vera");
        int target = setTarget();
        // Ten units of f021; the excess shown is 2968 minus the target.
        logMeal(LocalDate.now(), "SNACK", "f021", 10);
        Activity home = AppTestSupport.signInVip("13800008008", System.currentTimeMillis());
        View page = home.findViewById(R.id.common_view_pager_id);
        waitText(page, (2968 - target) + " 千卡");
        waitText(page, "已超出");
    }

    @Test
    public void withoutACalorieTargetTheDayAsksForBasicInfoAndStillListsTheMeals() throws Exception {
        AppTestSupport.signUp("13800008004", "Vera");
        // Two apples at 106 each make 212.0kcal.
        logMeal(LocalDate.now(), "SNACK", "f002", 2);
        Activity home = AppTestSupport.signInVip("13800008004", System.currentTimeMillis());
        View page = home.findViewById(R.id.common_view_pager_id);
        waitText(page, "Apple");
        waitText(page, "212.0kcal");
        // With no target, no summary containing 千卡 appears.
        assertNull(find(page, "千卡"));
        // The add button leads to the basic-info form, which sets the target.
        AppTestSupport.click(home, R.id.common_add);
        AppTestSupport.next(BasicInfoActivity.class);
    }

    @Test
    public void aMealListsItsFoodsWithTheTotalAddsByCaptureAndDeletesAfterAsking() throws Exception {
        AppTestSupport.signUp("13800008005", "Vera");
        logMeal(LocalDate.now(), "DINNER", "f001", 1);
        logMeal(LocalDate.now(), "DINNER", "f007", 1);
        Activity home = AppTestSupport.signInVip("13800008005", System.currentTimeMillis());
        // Tapping a food row of the day opens its meal.
        row(home.findViewById(R.id.common_view_pager_id), "Steamed rice").performClick();
        MealDetailActivity meal = AppTestSupport.next(MealDetailActivity.class);
        View list = meal.getWindow().getDecorView();
        waitText(list, "765.0千卡");
        // A food row shows its logged weight in grams.
        waitText(list, "150克");
        waitText(list, "591.0千卡");

        // The meal's add button goes straight to capture, carrying this meal's type.
        AppTestSupport.click(meal, R.id.common_add);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipPicCaptureActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(MealType.DINNER, camera.getSerializableExtra("type"));

        row(list, "Steamed rice").performLongClick();
        // Answering negative leaves the food both on screen and on the server.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(find(list, "Steamed rice"));
        // The server's copy of the dinner is read through the meal API, queried by date, type and
        // user.
        assertTrue(AppTestSupport.call("GET", "/api/v1/cal/meal?date=" + LocalDate.now() + "&type=DINNER&userUuid="
                + AppManager.getInstance().getUid(), null).contains("Steamed rice"));

        row(list, "Steamed rice").performLongClick();
        // After confirming, the rice leaves the list and the meal total falls from 765.0 to 591.0.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitText(list, "591.0千卡");
        AppTestSupport.waitFor(() -> find(list, "Steamed rice") == null);
        assertNull(find(list, "765.0千卡"));
        // The day page drops the food too, without being reopened.
        AppTestSupport.waitFor(() -> find(home.findViewById(R.id.common_view_pager_id), "Steamed rice") == null);
    }

    @Test
    public void aLoggedFoodIsModifiedAndTheMealAndDayTotalsChangeThenDeleted() throws Exception {
        AppTestSupport.signUp("13800008006", "Vera");
        int target = setTarget();
        // One apple at 106 calories.
        logMeal(LocalDate.now(), "BREAKFAST", "f002", 1);
        Activity home = AppTestSupport.signInVip("13800008006", System.currentTimeMillis());
        View page = home.findViewById(R.id.common_view_pager_id);
        row(page, "Apple").performClick();
        MealDetailActivity meal = AppTestSupport.next(MealDetailActivity.class);
        row(meal.getWindow().getDecorView(), "Apple").performClick();
        MealFoodDetailActivity food = AppTestSupport.next(MealFoodDetailActivity.class);
        // The food screen shows two decimals, while the meal list shows one.
        waitText(food.getWindow().getDecorView(), "106.00千卡");

        // The header's end icon opens a popup with modify and delete.
        AppTestSupport.click(food, R.id.common_header_right_icon_end);
        popup().findViewById(R.id.common_modify).performClick();
        ModQuantFoodActivity mod = AppTestSupport.next(ModQuantFoodActivity.class);
        waitText(mod.getWindow().getDecorView(), "106.00千卡");
        // Typing a count recalculates at once: 3 × 106 = 318.
        AppTestSupport.type(mod, R.id.food_count, "3");
        waitText(mod.getWindow().getDecorView(), "318.00千卡");
        AppTestSupport.click(mod, R.id.common_save);
        // Saving finishes the editor, and the food, meal and day screens behind it then refresh.
        AppTestSupport.waitFor(mod::isFinishing);
        waitText(food.getWindow().getDecorView(), "318.00千卡");
        waitText(meal.getWindow().getDecorView(), "318.0千卡");
        // The day's remaining allowance shrinks by 318, the new apple total.
        waitText(page, (target - 318) + " 千卡");

        AppTestSupport.click(food, R.id.common_header_right_icon_end);
        popup().findViewById(R.id.common_delete).performClick();
        // Delete asks first. Confirming finishes the food screen and removes the apple from both
        // the meal and the day.
        answer(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(food::isFinishing);
        AppTestSupport.waitFor(() -> find(meal.getWindow().getDecorView(), "Apple") == null);
        AppTestSupport.waitFor(() -> find(page, "Apple") == null);
    }

    @Test
    public void modifyOpensTheEditorOfTheFoodsKind() throws Exception {
        AppTestSupport.signUp("13800008007", "Vera");
        logMeal(LocalDate.now(), "LUNCH", "f007", 1);
        // This food is logged with a weight and a percentage only, with no unit or quantity as
        // logMeal sends.
        AppTestSupport.call("POST", "/api/v2/cal", "{\"date\":\"" + LocalDate.now() + "\",\"type\":\"LUNCH\",\"foodUuid\":\"f015\","
                + "\"percentage\":50,\"ateWeight\":100,\"ateCalories\":279,\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        Activity home = AppTestSupport.signInVip("13800008007", System.currentTimeMillis());
        // Both lunch foods share one row, which opens the meal.
        row(home.findViewById(R.id.common_view_pager_id), "Fried chicken").performClick();
        MealDetailActivity meal = AppTestSupport.next(MealDetailActivity.class);

        row(meal.getWindow().getDecorView(), "Kung pao chicken").performClick();
        MealFoodDetailActivity food = AppTestSupport.next(MealFoodDetailActivity.class);
        waitText(food.getWindow().getDecorView(), "591.00千卡");
        AppTestSupport.click(food, R.id.common_header_right_icon_end);
        popup().findViewById(R.id.common_modify).performClick();
        // The dish editor shows the full 591 calories, a Plate and 100%.
        ModDishFoodActivity dish = AppTestSupport.next(ModDishFoodActivity.class);
        waitText(dish.getWindow().getDecorView(), "591.00千卡");
        waitText(dish.getWindow().getDecorView(), "Plate");
        waitText(dish.getWindow().getDecorView(), "100%");

        // The meal screen is still alive underneath, so its other row can be clicked directly.
        row(meal.getWindow().getDecorView(), "Fried chicken").performClick();
        MealFoodDetailActivity food2 = AppTestSupport.next(MealFoodDetailActivity.class);
        waitText(food2.getWindow().getDecorView(), "279.00千卡");
        AppTestSupport.click(food2, R.id.common_header_right_icon_end);
        popup().findViewById(R.id.common_modify).performClick();
        // Fried chicken, logged by weight, opens the other editor.
        ModNotDishFoodActivity plain = AppTestSupport.next(ModNotDishFoodActivity.class);
        waitText(plain.getWindow().getDecorView(), "279.00千卡");
        // The weight field shows the whole portion: 100 g eaten at 50% is a 200 g portion.
        assertEquals("200", ((TextView) plain.findViewById(R.id.food_weight_modify)).getText().toString());
        // The percentage eaten is shown as it was logged.
        waitText(plain.getWindow().getDecorView(), "50%");
    }

    private static View popup() {
        // The latest popup Robolectric recorded, which is the one the header icon opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Answers the delete question that is showing. */
    private static void answer(int button) throws Exception {
        // ShadowDialog gives the most recently shown dialog, which here is the delete question.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Polls until the dialog is hidden before the caller checks the result.
        AppTestSupport.waitFor(() -> !dialog.isShowing());
    }

    /** Lets the screen draw its frames (animations advance while it draws) until the condition holds. */
    private static void frames(Activity activity, Callable<Boolean> until) throws Exception {
        // An off-screen canvas; only the act of drawing matters, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // At most 200 frames of 16 ms, about 3.2 s of animation; after that the final assert
        // reports the failure.
        for (int frame = 0; frame < 200 && !until.call(); frame++) {
            // Advancing the main looper's clock by one frame lets the animators step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(until.call());
    }

    /** Logs quantity units (the food's first unit, whole portion) through the server's API as the app's save does. */
    private static void logMeal(LocalDate date, String type, String foodUuid, int quantity) throws Exception {
        // Reads the first unitId, weight and calories in the food's answer; each find stops at the
        // first match.
        String food = AppTestSupport.call("GET", "/api/v2/food?uuid=" + foodUuid, null);
        Matcher unit = Pattern.compile("\"unitId\":(\\d+)").matcher(food);
        Matcher weight = Pattern.compile("\"weight\":([\\d.]+)").matcher(food);
        Matcher kcal = Pattern.compile("\"calories\":([\\d.]+)").matcher(food);
        // The post below needs all three values, so any missing one fails here.
        assertTrue(unit.find() && weight.find() && kcal.find());
        AppTestSupport.call("POST", "/api/v2/cal", "{\"date\":\"" + date + "\",\"type\":\"" + type + "\",\"foodUuid\":\"" + foodUuid
                + "\",\"percentage\":100,\"msUnitId\":" + unit.group(1) + ",\"quantity\":" + quantity
                + ",\"ateWeight\":" + Math.round(quantity * Double.parseDouble(weight.group(1)))
                + ",\"ateCalories\":" + Math.round(quantity * Double.parseDouble(kcal.group(1)))
                + ",\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
    }

    /** Gives the signed-in user a daily calorie target, as the basic-info form does. */
    private static int setTarget() throws Exception {
        // Fixed basic info. The server's answer carries the computed target as cal.
        String answer = AppTestSupport.call("PUT", "/api/v1/user/basic-info", "{\"birthday\":\"1990-01-01\",\"gender\":\"F\",\"currentWeight\":60,"
                + "\"expectWeight\":55,\"height\":165,\"sportLevel\":1,\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        // Only the first integer cal field is taken.
        Matcher cal = Pattern.compile("\"cal\":(\\d+)").matcher(answer);
        assertTrue(answer, cal.find());
        return Integer.parseInt(cal.group(1));
    }

    /** Waits until a text view below root shows text containing this; returns it. */
    private static TextView waitText(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        try {
            // The lambda stores the match so it can be returned after the wait.
            AppTestSupport.waitFor(() -> (found[0] = find(root, text)) != null);
        } catch (AssertionError e) {
            // On timeout, the message adds StartApp.texts(root) to show what the screen held
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + StartApp.texts(root));
        }
        return found[0];
    }

    /** The list row (id container_id) that shows this text. */
    private static View row(View root, String text) throws Exception {
        View view = waitText(root, text);
        // Climbs the parents to the row container; reaching null means the text sits inside no
        // row.
        while (view != null && view.getId() != R.id.container_id) {
            view = (View) view.getParent();
        }
        assertNotNull(text, view);
        return view;
    }

    private static TextView find(View root, String text) {
        // Hidden subtrees are skipped, so text in a GONE or INVISIBLE view, or below one, is never
        // found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by containment, so "Steamed rice" also finds "Steamed rice, Kung pao
        // chicken".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth first with children in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
