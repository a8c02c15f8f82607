/*
 * Robolectric tests of photo recognition. A camera frame or a two-colour album picture goes to the
 * detecting screen, where the test server's answer decides the panel that shows: results, empty,
 * dish or failure. From there, search and the detail screens lead to saving a record. The static
 * helpers drive the screens: candidates and search use the detecting panels; row, collect,
 * textView, itemNamed and pickOnWheel find and work views; picture, pickFromAlbum and takePhoto
 * supply the image. The permissions and a back camera are set up before each test.
 */
package com.fenbevia.foodDetect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.app.ApiPath;
import com.fenbevia.foodDetect.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.PreviewFragment;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity2;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.PercentFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish.DishFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish.VipSplashActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish.NoDishFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.nonvip.NonVIpPicDetectingActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.fenbevia.foodDetect.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.foodDetect.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.foodDetect.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.fragment.SingleChoiceFragment;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import static com.fenbevia.foodDetect.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking or picking a photo, its recognition, search by name, and the food detail of VIP and
 * non-VIP users. The camera is Robolectric's camera with a back camera added; its frames are turned into JPEG
 * by {@link ShadowYuvImage}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecognitionTest.ShadowYuvImage.class)
public class RecognitionTest {

    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    /**
     * Runs before every test, so each capture screen finds camera id 0 and needs no permission
     * dialog.
     */
    @Before
    public void device() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A test that needs another orientation adds new info for id 0 after this, as the non-VIP
        // photo test does with 0.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // refusedCameraPermissionOpensNoCamera denies the camera again after this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void nonVipPhotoIsRecognisedShownAndDeletedFromTheGrid() throws Exception {
        Camera.CameraInfo upright = new Camera.CameraInfo();
        // facing keeps its default of 0, the same value as CAMERA_FACING_BACK, so only the
        // orientation differs from the @Before info.
        upright.orientation = 0;
        ShadowCamera.addCameraInfo(0, upright);
        Activity home = signUp("13800070001", "Nia");
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(NoVipPicCaptureActivity.class);
        takePhoto(capture);
        NonVIpPicDetectingActivity detecting = next(NonVIpPicDetectingActivity.class);
        List<TextView> chips = candidates(detecting);
        // The server answers the camera frame with three candidates; the first chip's text is kept
        // to match the detail title and the grid later.
        assertEquals(3, chips.size());
        String food = chips.get(0).getText().toString();
        chips.get(0).performClick();
        NonVipFoodDetailActivity2 detail = next(NonVipFoodDetailActivity2.class);
        waitFor(() -> food.equals(((TextView) detail.findViewById(R.id.common_header_title)).getText().toString()));
        // The non-VIP detail gives calories per 100 g.
        assertTrue(((TextView) detail.findViewById(R.id.common_calories_per_unit)).getText().toString().endsWith("千卡/100克"));

        // A fresh launch must list the recognised food as a record in the home grid.
        Activity again = launch();
        assertEquals(NonVipMainActivity.class, again.getClass());
        RecyclerView grid = (RecyclerView) again.findViewById(R.id.recycle_view);
        waitFor(() -> StartApp.texts(grid).contains(food));
        View item = itemNamed(grid, food);
        item.performClick();
        NonVipFoodDetailActivity record = next(NonVipFoodDetailActivity.class);
        waitFor(() -> food.equals(((TextView) record.findViewById(R.id.common_header_title)).getText().toString()));
        // The right header icon asks for confirmation. The positive button deletes the record,
        // finishes the screen and removes the item from the grid.
        click(record, R.id.common_header_right_icon_end);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(record::isFinishing);
        waitFor(() -> !StartApp.texts(grid).contains(food));
    }

    @Test
    public void vipPhotoFoodSavedToAMealIsReadBackByTheDay() throws Exception {
        signUp("13800070002", "Vic");
        // The current time is passed to signInVip.
        Activity home = signInVip("13800070002", System.currentTimeMillis());
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(VipPicCaptureActivity.class);
        takePhoto(capture);
        VipPicDetectingActivity detecting = next(VipPicDetectingActivity.class);
        assertEquals(3, candidates(detecting).size());
        // The result panel is the visible one, so search opens from there.
        search(detecting, "Apple", "Apple");
        QuantFoodDetailActivity detail = next(QuantFoodDetailActivity.class);
        TextView kcal = (TextView) detail.findViewById(R.id.common_calories);
        // 106.00 kcal for one count of Apple. The material list shows the food with its two gram
        // values.
        waitFor(() -> "106.00千卡".equals(kcal.getText().toString()));
        View material = detail.findViewById(R.id.common_material);
        waitFor(() -> StartApp.texts(material).containsAll(Arrays.asList("Apple", "0.20克", "13.70克")));
        // A count of 2 doubles the result: 2 × 106.00 = 212.00 kcal and a weight of 400 g.
        type(detail, R.id.food_count, "2");
        waitFor(() -> "212.00千卡".equals(kcal.getText().toString()));
        assertEquals("400克", ((TextView) detail.findViewById(R.id.common_weight)).getText().toString());
        click(detail, R.id.common_save);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // collect lists the wheels in tree order, so index 1 is the second wheel of the dialog,
        // here set to value 1.
        wheels.get(1).setValue(1);
        // The confirm button is found by the platform's OK text, not by an id.
        textView(picker.getWindow().getDecorView(), detail.getString(android.R.string.ok)).performClick();
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShareRemoteOptionFragment));
        // Saving also finishes the detecting screen behind the detail.
        assertTrue(detecting.isFinishing());
        waitFor(() -> StartApp.texts(home.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Apple")));
    }

    @Test
    public void vipDishForAnEmptyMealIsSavedByPercentAndUnitWithoutAsking() throws Exception {
        signUp("13800070005", "Val");
        Activity home = signInVip("13800070005", System.currentTimeMillis());
        // row waits for the shown label and returns its container_id row; clicking that row opens
        // the camera flow.
        View dinner = row(home.getWindow().getDecorView(), "晚餐");
        dinner.performClick();
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(VipPicCaptureActivity.class);
        // An album picture with yellow and green halves is used instead of a camera frame.
        pickFromAlbum(capture, picture(Color.YELLOW, Color.GREEN));
        VipPicDetectingActivity detecting = next(VipPicDetectingActivity.class);
        // The call only waits for the result panel; its chips are not used.
        candidates(detecting);
        search(detecting, "kung pao", "Kung pao chicken");
        next(VipSplashActivity.class);
        // Advances 2500 ms of main-looper time, so the splash's delayed step runs before the dish
        // detail is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        DishFoodDetailActivity detail = next(DishFoodDetailActivity.class);
        TextView kcal = (TextView) detail.findViewById(R.id.common_calories);
        TextView weight = (TextView) detail.findViewById(R.id.common_weight);
        // The dish starts at 591 kcal for 300 g.
        waitFor(() -> "591.00千卡".equals(kcal.getText().toString()) && "300克".equals(weight.getText().toString()));
        click(detail, R.id.food_weight_percentage);
        pickOnWheel(detail, PercentFragment.class, 9);
        click(detail, R.id.food_dish_unit);
        // Row 9 on the percent wheel and row 1 on the unit wheel give a third of both: 591 / 3 =
        // 197 kcal and 300 / 3 = 100 g.
        pickOnWheel(detail, FoodUnitFragment.class, 1);
        waitFor(() -> "197.00千卡".equals(kcal.getText().toString()) && "100克".equals(weight.getText().toString()));
        click(detail, R.id.common_save);
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShareRemoteOptionFragment));
        waitFor(() -> StartApp.texts(dinner).stream().anyMatch(t -> t.contains("Kung pao chicken")));
    }

    @Test
    public void vipFoodWeightMustBeFrom1To3000Grams() throws Exception {
        signUp("13800070006", "Vin");
        Activity home = signInVip("13800070006", System.currentTimeMillis());
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(VipPicCaptureActivity.class);
        pickFromAlbum(capture, picture(Color.RED, Color.GREEN));
        VipPicDetectingActivity detecting = next(VipPicDetectingActivity.class);
        candidates(detecting);
        search(detecting, "rice", "Steamed rice");
        NoDishFoodDetailActivity detail = next(NoDishFoodDetailActivity.class);
        TextView kcal = (TextView) detail.findViewById(R.id.common_calories);
        // Any calories text means the detail has loaded.
        waitFor(() -> kcal.getText().length() > 0);
        click(detail, R.id.common_save);
        // Saving with the starting weight of 0 is refused with a toast.
        assertEquals("食物总重量不能为0", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.food_weight_modify, "3001");
        // Steamed rice comes to 1.16 kcal per gram here, so 3001 g gives 3001 × 1.16 = 3481.16.
        // That is one gram over the limit, and saving is refused.
        waitFor(() -> "3481.16千卡".equals(kcal.getText().toString()));
        click(detail, R.id.common_save);
        assertEquals("食物总重量最高3000克", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.food_weight_modify, "250");
        // 250 × 1.16 = 290.00 kcal. This weight is inside 1 to 3000 g, so saving goes on to a
        // dialog.
        waitFor(() -> "290.00千卡".equals(kcal.getText().toString()));
        click(detail, R.id.common_save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notFoodPictureFromTheAlbumThenSearchedByName() throws Exception {
        // An all-white picture brings up the empty panel and hides the result panel.
        NonVIpPicDetectingActivity detecting = albumPictureOfANewUser("13800070003", "Sam", Color.WHITE, Color.WHITE);
        waitFor(() -> detecting.findViewById(R.id.common_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detecting.findViewById(R.id.common_result).getVisibility());
        // The keyword keeps a double space, and the food is still found.
        search(detecting, "boiled  egg", "Boiled egg");
        NonVipFoodDetailActivity2 detail = next(NonVipFoodDetailActivity2.class);
        waitFor(() -> "144千卡/100克".equals(((TextView) detail.findViewById(R.id.common_calories_per_unit)).getText().toString()));
        click(detail, R.id.common_manage);
        assertEquals(DishIntroduceActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.common_camera_id);
        Set<String> opened = new HashSet<>();
        // The camera button starts two activities. Their order is not relied upon, so the two
        // class names are compared as a set.
        for (int i = 0; i < 2; i++) {
            opened.add(shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(NonVipMainActivity.class.getName(), NoVipPicCaptureActivity.class.getName())), opened);
    }

    @Test
    public void dishWithNoMatchOffersTheSearch() throws Exception {
        NonVIpPicDetectingActivity detecting = albumPictureOfANewUser("13800070009", "Dan", Color.LTGRAY, Color.DKGRAY);
        // Grey halves bring up the dish panel, and both other panels stay hidden.
        waitFor(() -> detecting.findViewById(R.id.common_dish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detecting.findViewById(R.id.common_empty).getVisibility());
        assertEquals(View.GONE, detecting.findViewById(R.id.common_result).getVisibility());
        search(detecting, "rice", "Steamed rice");
        NonVipFoodDetailActivity2 detail = next(NonVipFoodDetailActivity2.class);
        waitFor(() -> "Steamed rice".equals(((TextView) detail.findViewById(R.id.common_header_title)).getText().toString()));
    }

    @Test
    public void refusedCameraPermissionOpensNoCamera() throws Exception {
        Activity home = signUp("13800070007", "Ray");
        // This denial overrides the camera grant from @Before for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(home, R.id.pic_capture);
        CheckCamPermissionActivity check = next(CheckCamPermissionActivity.class);
        assertFalse(check.isFinishing());
        // the system's permission dialog, where the user refuses
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The result is fed back with the same request code the screen asked with, so it is
        // handled as the answer to that request.
        check.onRequestPermissionsResult(shadowOf(check).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(check.isFinishing());
        // After a refusal the check screen finishes and starts nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptySearchKeywordGivesNoHint() throws Exception {
        NonVIpPicDetectingActivity detecting = albumPictureOfANewUser("13800070008", "Eve", Color.BLACK, Color.BLACK);
        View empty = detecting.findViewById(R.id.common_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.common_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = detecting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFoodFragment).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.common_edit_text_view)).setText("  ");
        dialog.findViewById(R.id.common_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detecting.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SingleChoiceFragment));
        ((EditText) dialog.findViewById(R.id.common_edit_text_view)).setText("durian");
        dialog.findViewById(R.id.common_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChoiceFragment hint = (SingleChoiceFragment) detecting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleChoiceFragment).findFirst().get();
        // the system re-creates the hint from its saved state, as on rotation
        SingleChoiceFragment recreated = new SingleChoiceFragment();
        recreated.setInitialSavedState(detecting.getSupportFragmentManager().saveFragmentInstanceState(hint));
        recreated.show(detecting.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The hint text is detect_hint2 formatted with the typed keyword.
        assertEquals(detecting.getString(R.string.detect_hint2, "durian"),
                ((TextView) recreated.getView().findViewById(R.id.common_content_id)).getText().toString());
    }

    @Test
    public void failedUploadOffersARetake() throws Exception {
        Activity home = signUp("13800070004", "Rob");
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(NoVipPicCaptureActivity.class);
        int closed;
        // Port 0 asks for a free port. The socket closes when the try block exits, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // the network is down: nothing answers at the server address
        ApiPath.serverBaseUrl = "http://localhost:" + closed + "/api/";
        try {
            pickFromAlbum(capture, picture(Color.RED, Color.BLUE));
            NonVIpPicDetectingActivity detecting = next(NonVIpPicDetectingActivity.class);
            View fail = detecting.findViewById(R.id.common_fail);
            waitFor(() -> fail.getVisibility() == View.VISIBLE);
            // The failure panel's camera button opens capture again and finishes the detecting
            // screen.
            fail.findViewById(R.id.common_camera_id).performClick();
            next(NoVipPicCaptureActivity.class);
            assertTrue(detecting.isFinishing());
        } finally {
            // Reset in finally so that a failed assertion does not leave the closed port in place
            // for later tests.
            ApiPath.serverBaseUrl = null;
        }
    }

    /** The candidate chips of the detecting screen, once the server has answered. */
    static List<TextView> candidates(Activity detecting) throws Exception {
        View panel = detecting.findViewById(R.id.common_result);
        // The wait ends only once the server's answer has made the result panel visible.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ViewGroup box = (ViewGroup) panel.findViewById(R.id.common_flex_box);
        List<TextView> chips = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            // Each flex box child is a chip layout; its common_text_view holds the food name.
            chips.add((TextView) box.getChildAt(i).findViewById(R.id.common_text_view));
        }
        return chips;
    }

    /** Opens the search from the panel shown, types the keyword and picks the food of that name. */
    static void search(AppCompatActivity detecting, String keyword, String food) throws Exception {
        // The search button of every visible panel is clicked. When only one panel is shown, the
        // search opens once.
        for (int id : new int[]{R.id.common_result, R.id.common_empty, R.id.common_dish}) {
            View panel = detecting.findViewById(id);
            if (panel.getVisibility() == View.VISIBLE) {
                panel.findViewById(R.id.common_search).performClick();
            }
        }
        SearchFoodFragment[] dialog = new SearchFoodFragment[1];
        // The one-element array lets the lambda hand out the search fragment once it has been
        // added.
        waitFor(() -> (dialog[0] = (SearchFoodFragment) detecting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFoodFragment).findFirst().orElse(null)) != null);
        View root = dialog[0].getView();
        ((EditText) root.findViewById(R.id.common_edit_text_view)).setText(keyword);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycle_view);
        // The wait ends only when the results list the exact food name; then that row is clicked.
        waitFor(() -> StartApp.texts(list).contains(food));
        itemNamed(list, food).performClick();
    }

    /** Turns the wheel of the picker dialog to a row and confirms it. */
    static void pickOnWheel(AppCompatActivity activity, Class<? extends Fragment> picker, int row) throws Exception {
        Fragment[] dialog = new Fragment[1];
        // Looks in the activity's fragments and in their direct child fragments, since the picker
        // can be shown inside another fragment. Deeper nesting is not searched.
        waitFor(() -> (dialog[0] = activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> Stream.concat(Stream.of(f), f.getChildFragmentManager().getFragments().stream()))
                .filter(picker::isInstance).findFirst().orElse(null)) != null);
        ((LoopView) dialog[0].getView().findViewById(R.id.common_loop_view)).setCurrentPosition(row);
        dialog[0].getView().findViewById(R.id.common_done).performClick();
    }

    /** The list row (id container_id) that shows this text. */
    static View row(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            List<TextView> all = new ArrayList<>();
            collect(root, TextView.class, all);
            // Only shown TextViews count, and contains is used, so a label holding the text among
            // other words also matches.
            return (found[0] = all.stream().filter(t -> t.isShown() && t.getText().toString().contains(text)).findFirst().orElse(null)) != null;
        });
        View view = found[0];
        // Climbs parents up to the container_id row. Text with no such ancestor runs off the view
        // tree, and the climb throws.
        while (view.getId() != R.id.container_id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Walks depth first and adds the root before its children. This tree order is what
     * wheels.get(1) and textView rely on.
     */
    static <T extends View> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    static TextView textView(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        // Needs an exact match and takes the first one in tree order; with no match it fails the
        // test.
        return all.stream().filter(t -> text.equals(t.getText().toString())).findFirst()
                .orElseThrow(() -> new AssertionError("no text " + text));
    }

    static View itemNamed(RecyclerView list, String name) {
        // Only rows currently laid out are searched, so a row scrolled off the list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** A 200 x 160 JPEG in the gallery's folder, left half one colour and right half the other. */
    static File picture(int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 160; y++) {
                // Columns 0 to 99 get the left colour and columns 100 to 199 the right.
                bitmap.setPixel(x, y, x < 100 ? left : right);
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A temp file gets a fresh name, so several pictures in one test do not overwrite each
        // other.
        File file = File.createTempFile("album", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A new non-VIP user picks a two-colour picture from the album; returns the recognition screen. */
    private static NonVIpPicDetectingActivity albumPictureOfANewUser(String phone, String name, int left, int right)
            throws Exception {
        Activity home = signUp(phone, name);
        click(home, R.id.pic_capture);
        next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = next(NoVipPicCaptureActivity.class);
        pickFromAlbum(capture, picture(left, right));
        return next(NonVIpPicDetectingActivity.class);
    }

    /** The album button: the system picker returns the file, the system cropper writes it to the crop output. */
    static void pickFromAlbum(PicCaptureActivity capture, File picked) throws Exception {
        click(capture, R.id.common_album_id);
        ShadowActivity shadow = shadowOf(capture);
        // The picker start is read from the for-result queue and then dropped from the plain start
        // queue too, so a later next() does not pick it up.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        // The first start must be the album picker.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file's URI is returned as the picker's result, which leads the capture screen
        // to start the cropper.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copies the picked file to the crop output path, as the cropper would write it, before
        // reporting success.
        Files.copy(picked.toPath(), new File(output.getPath()).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** The camera surface appears, the shutter is pressed and the camera gives a non-uniform frame. */
    static void takePhoto(PicCaptureActivity capture) throws Exception {
        PreviewFragment preview = (PreviewFragment) capture.getSupportFragmentManager()
                .findFragmentByTag(PicCaptureActivity.PREVIEW_FRAGMENT_TAG);
        SurfaceView surface = (SurfaceView) preview.getView().findViewById(R.id.preview_view);
        // The surface callbacks are called by hand, so the preview fragment opens the camera.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // The camera is read from private fields by reflection: PreviewFragment's cameraManager,
        // then the zxing CameraManager's camera. Renaming either field breaks this step.
        Field f = PreviewFragment.class.getDeclaredField("cameraManager");
        f.setAccessible(true);
        Object manager = f.get(preview);
        Field cf = com.google.zxing.client.android.camera.CameraManager.class.getDeclaredField("camera");
        cf.setAccessible(true);
        final Camera camera = (Camera) cf.get(manager);
        assertNotNull(camera);
        click(capture, R.id.pic_capture);
        // An NV21 frame is w × h luma bytes plus w × h / 2 interleaved chroma bytes. A 640 × 480
        // preview, for example, needs 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // The value changes along each row and between rows, so the frame is not uniform.
            frame[i] = (byte) ((i * 7 + i / size.width * 13) & 0xff);
        }
        // The frame is fed again until some activity start is queued. peek leaves it in the queue
        // for the caller's next().
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
    }

    /** The device's NV21-to-JPEG encoder (YuvImage's native part, which Robolectric leaves empty). */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            // For NV21, luma fills the first w × h bytes, and each 2 × 2 block shares one V,U pair
            // after it.
            int w = real.getWidth();
            byte[] yuv = real.getYuvData();
            int frame = w * real.getHeight();
            int[] argb = new int[rect.width() * rect.height()];
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int luma = yuv[y * w + x] & 0xff;
                    // Pixel (x, y) uses the pair in chroma row y / 2 at even column x & ~1. For w
                    // = 4 and h = 2, frame is 8 and pixel (3, 1) reads V at 8 + 0 + 2 = 10 and U
                    // at 11.
                    int uv = frame + (y / 2) * w + (x & ~1);
                    int v = (yuv[uv] & 0xff) - 128;
                    int u = (yuv[uv + 1] & 0xff) - 128;
                    // YUV-to-RGB conversion, with each channel clamped to 0–255.
                    int r = clamp(luma + 1.402f * v);
                    int g = clamp(luma - 0.344f * u - 0.714f * v);
                    int b = clamp(luma + 1.772f * u);
                    // Index (y - top) × width + (x - left) places the pixel relative to the crop
                    // rectangle, and the alpha is forced to opaque.
                    argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
                }
            }
            return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(float c) {
            // The cast truncates toward zero before clamping, so 300.7 becomes 255 and -5.2
            // becomes -5, then 0.
            return Math.max(0, Math.min(255, (int) c));
        }
    }
}
