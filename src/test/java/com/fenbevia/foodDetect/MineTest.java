/*
 * Robolectric tests of the mine tab, checked against the test server reached through
 * AppTestSupport. They cover avatar upload from the album or camera, the profile archive and name
 * editing, phone and WeChat binding, the evaluation flow, settings and logout, and the other rows.
 * Tests drive screens with click, type and next, and poll with waitFor. Activity results and
 * permission answers are handed back by hand through receiveResult or onRequestPermissionsResult.
 * The before hook records each created activity in screens so clearTaskBelow can destroy the ones
 * under the home, and the after hook drains pending requests. Native graphics mode lets the
 * generated bitmaps be encoded as real JPEG files.
 */
package com.fenbevia.foodDetect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.app.ApiPath;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.concrete.mine.AccountManageActivity;
import com.fenbevia.foodDetect.concrete.mine.BindPhoneActivity;
import com.fenbevia.foodDetect.concrete.mine.EditNameActivity;
import com.fenbevia.foodDetect.concrete.mine.MineArchivesActivity;
import com.fenbevia.foodDetect.concrete.mine.SettingActivity;
import com.fenbevia.foodDetect.concrete.mine.UpdateInfoFragment;
import com.fenbevia.foodDetect.concrete.mine.VerifyCodeBindPhoneActivity;
import com.fenbevia.foodDetect.concrete.mine.nonvip.ActivateActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.EvaluateResultActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.ExpertWeightActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.SportLevelActivity;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.util.DimensionUtil;
import com.fenbevia.foodDetect.widget.CommonItemLayout;
import com.fenbevia.foodDetect.widget.calibration_view.CalibrationItemView;
import com.fenbevia.foodDetect.widget.calibration_view.CalibrationRecyclerView;
import com.fenbevia.foodDetect.wxapi.WXEntryActivity;
import com.umeng.socialize.handler.UMWXHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.fenbevia.foodDetect.AppTestSupport.call;
import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.signInVip;
import static com.fenbevia.foodDetect.AppTestSupport.signUp;
import static com.fenbevia.foodDetect.AppTestSupport.type;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (avatar, profile archive, name, phone and WeChat binding, evaluation, settings, other rows). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    /** Keeps the screens this test's app creates, for clearTaskBelow. */
    @Before
    public void recordTheScreens() throws Exception {
        // Registered on the application before the test body runs, so activities created
        // afterwards, including those signUp opens, are added to screens and removed once
        // destroyed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
    }

    /**
     * Activities created and not yet destroyed in this test; only the callbacks above change it,
     * and clearTaskBelow reads it.
     */
    private final List<Activity> screens = new ArrayList<>();

    /** Lets the requests this test's screens started answer now, not in the next test. */
    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    /**
     * Destroys the screens below the home, as the home's CLEAR_TASK start does on a device (Robolectric leaves them
     * alive, and so the login screen's WeChat receiver).
     */
    private void clearTaskBelow(Activity home) {
        // Iterates over a copy because each destroy fires onActivityDestroyed, which removes that
        // screen from the live list while the loop runs.
        for (Activity screen : new ArrayList<>(screens)) {
            if (screen != home) {
                new Instrumentation().callActivityOnDestroy(screen);
            }
        }
    }

    // ---- avatar ----

    @Test
    public void albumPhotoIsCroppedUploadedAndBecomesTheUsersIcon() throws Exception {
        // Cast because option needs the support fragment manager.
        FragmentActivity home = (FragmentActivity) signUp("13800010001", "Ava");
        // Storage is granted first, which is why the first intent after choosing the album is
        // expected to be ACTION_PICK.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.mine_tab);
        click(home, R.id.user_icon);
        option(home, R.id.btn_id_2);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Acts as the gallery: the pick result carries a file URI of a freshly written red JPEG.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("album"))));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The image goes to the EXTRA_OUTPUT path the app put in the crop intent, so the crop
        // result below carries no data.
        crop(crop);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously, so the test polls for the success toast.
        waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = account().getAvatar();
        // The stored avatar must be a URL under this server's /files/ path; the assertion message
        // shows the actual value if it is not.
        assertTrue(icon, icon.startsWith("http://localhost:" + server().getPort() + "/files/"));
        // The same URL must also be the icon in the server's profile JSON.
        assertTrue(profile().contains("\"icon\":\"" + icon + "\""));
    }

    @Test
    public void cameraNeedsItsPermissionAndAnEmptyCaptureIsNotCropped() throws Exception {
        // Here the avatar dialog is opened from the archive screen rather than from the home.
        MineArchivesActivity archive = archive(signUp("13800010002", "Cam"));
        click(archive, R.id.user_icon);
        option(archive, R.id.btn_id_0);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The camera option asks for camera and storage together, in that order.
        assertArrayEquals(permissions, shadowOf(archive).getLastRequestedPermission().requestedPermissions);
        // Takes the permission dialog's intent off the queue so the next started() returns the
        // camera intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        grant(permissions);
        // Robolectric only records the request, so the grant is handed back by hand with request
        // code 100.
        archive.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera wrote nothing: no crop
        shadowOf(archive).receiveResult(camera, Activity.RESULT_OK, null);
        // With no photo file written, the capture result starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the camera wrote its photo to the path the app gave it
        write(new File(archive.findViewById(R.id.user_icon).getTag(R.id.avatar).toString()), Color.GREEN);
        // The same capture intent is answered again, now with the file present, and this time a
        // crop starts.
        shadowOf(archive).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started();
        crop(crop);
        shadowOf(archive).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile().contains("\"icon\":\"" + account().getAvatar() + "\""));
    }

    @Test
    public void avatarDialogOffersCameraAndAlbumAndClosesWhenTouchedOutside() throws Exception {
        FragmentActivity home = (FragmentActivity) signUp("13800010003", "Out");
        click(home, R.id.mine_tab);
        click(home, R.id.user_icon);
        UploadAvatarFragment[] dialog = new UploadAvatarFragment[1];
        // The dialog fragment and its view appear asynchronously, so the lookup is polled until
        // both exist.
        waitFor(() -> (dialog[0] = fragment(home.getSupportFragmentManager(), UploadAvatarFragment.class)) != null
                && dialog[0].getView() != null);
        View view = dialog[0].getView();
        assertEquals(home.getString(R.string.common_take_camera_photo), ((TextView) view.findViewById(R.id.btn_id_0)).getText().toString());
        // Only two options are offered because the middle button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btn_id_1).getVisibility());
        assertEquals(home.getString(R.string.common_take_album_photo), ((TextView) view.findViewById(R.id.btn_id_2)).getText().toString());
        // Clicking the outer layout acts as a touch outside the options; the fragment must leave
        // the manager and nothing may start.
        view.findViewById(R.id.common_linear_layout_id).performClick();
        waitFor(() -> fragment(home.getSupportFragmentManager(), UploadAvatarFragment.class) == null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- profile archive and name ----

    @Test
    public void newNameIsSavedAndShownInTheArchive() throws Exception {
        Activity home = signUp("13800010011", "Nora");
        MineArchivesActivity archive = archive(home);
        assertEquals("Nora", right(archive, R.id.name));
        click(archive, R.id.name);
        EditNameActivity edit = next(EditNameActivity.class);
        type(edit, R.id.common_edit_text_view, "Nina");
        click(edit, R.id.common_header_right_text);
        // The test waits for the editor to finish before passing its result on.
        waitFor(edit::isFinishing);
        // Robolectric does not pass a finished screen's result back to its caller, so the editor's
        // own result code and data are handed to the archive.
        shadowOf(archive).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Nina", right(archive, R.id.name));
        assertTrue(profile().contains("\"name\":\"Nina\""));
    }

    @Test
    public void anEmptyOrUnchangedNameIsNotSent() throws Exception {
        MineArchivesActivity archive = archive(signUp("13800010012", "Olga"));
        click(archive, R.id.name);
        EditNameActivity edit = next(EditNameActivity.class);
        // A name of only spaces is refused with a toast.
        type(edit, R.id.common_edit_text_view, "   ");
        click(edit, R.id.common_header_right_text);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        // Typing the current name again gives a different toast, and the editor still stays open.
        type(edit, R.id.common_edit_text_view, "Olga");
        click(edit, R.id.common_header_right_text);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.common_delete);
        assertEquals("", ((TextView) edit.findViewById(R.id.common_edit_text_view)).getText().toString());
        // The editor is still open and the server still holds the old name.
        assertTrue(!edit.isFinishing() && profile().contains("\"name\":\"Olga\""));
    }

    @Test
    public void archiveShowsItsHintBeforeAnEvaluation() throws Exception {
        MineArchivesActivity archive = archive(signUp("13800010013", "Hint"));
        // Before any evaluation, check_again shows the settings text and the target weight row
        // shows a hint.
        waitFor(() -> archive.getString(R.string.common_setting).contentEquals(((TextView) archive.findViewById(R.id.check_again)).getText()));
        assertEquals(archive.getString(R.string.mine_tab_hint35), right(archive, R.id.aims_weight));
    }

    /** The user is evaluated before the archive first loads (it shows a cached profile before the server's). */
    @Test
    public void archiveShowsTheEvaluation() throws Exception {
        Activity home = signUp("13800010014", "Eva");
        // Writes basic info straight to the server, so the archive finds an evaluated user on its
        // first load.
        call("PUT", "/api/v2/user/basic-info", "{\"birthday\":\"1990-05-07\",\"gender\":\"F\",\"currentWeight\":60,\"expectWeight\":55,"
                + "\"height\":165,\"sportLevel\":1,\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        MineArchivesActivity again = archive(home);
        // Polls because the archive shows the cached profile before the server's.
        waitFor(() -> "55 kg".equals(right(again, R.id.aims_weight)));
        assertEquals(again.getString(R.string.mine_tab_hint14), ((TextView) again.findViewById(R.id.check_again)).getText().toString());
        assertEquals("60 kg", right(again, R.id.init_weight));
        assertEquals("165 cm", right(again, R.id.height));
        assertEquals("1990-05-07", right(again, R.id.birthday));
        // Gender F from the request shows as the female label.
        assertEquals(again.getString(R.string.common_female), right(again, R.id.sex));
    }

    // ---- bind a phone ----

    @Test
    public void weChatUserBindsAPhoneNumberWithItsCode() throws Exception {
        String phone = "13800010021";
        MineArchivesActivity archive = archive(weChatHome("wx-code-j10-phone"));
        // A user who signed in with WeChat has no phone yet, so the phone row shows its hint.
        assertEquals(archive.getString(R.string.mine_tab_hint36), right(archive, R.id.phone));
        click(archive, R.id.phone);
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        // Ten digits keep the next button disabled; the eleven-digit number below enables it.
        type(bind, R.id.et_phone, "1380001002");
        assertFalse(bind.findViewById(R.id.next).isEnabled());
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.next);
        VerifyCodeBindPhoneActivity verify = next(VerifyCodeBindPhoneActivity.class);
        // Takes the SMS code the server holds for the number; typing it is enough to reach account
        // management without another click.
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        AccountManageActivity manage = next(AccountManageActivity.class);
        assertEquals(phone, ((TextView) manage.findViewById(R.id.phone).findViewById(R.id.common_right)).getText().toString());
        assertTrue(profile().contains("\"mobile\":\"" + phone + "\""));
        // back returns to the archive, where the bound phone row opens nothing
        manage.onBackPressed();
        // Back from account management opens a new archive screen, which already shows the bound
        // number.
        MineArchivesActivity back = next(MineArchivesActivity.class);
        assertEquals(phone, right(back, R.id.phone));
        click(back, R.id.phone);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- bind WeChat ----

    @Test
    public void phoneUserBindsWeChatAndItsNicknameShows() throws Exception {
        Activity home = signUp("13800010031", "Wes");
        // Has to run before the first WeChat click, so that only the archive is left to get the
        // authorization's answer.
        clearTaskBelow(home);
        MineArchivesActivity archive = archive(home);
        // a cancelled authorization binds nothing
        click(archive, R.id.wx);
        next(WXEntryActivity.class);
        waitFor(() -> "非法的微信授权code".equals(ShadowToast.getTextOfLatestToast()));
        // The next authorization answers with this code, and binding succeeds.
        UMWXHandler.setNextAuthCode("wx-code-j10-bind");
        click(archive, R.id.wx);
        next(WXEntryActivity.class);
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        String nick = right(archive, R.id.wx);
        // The nickname on the row must match the one in the server's profile.
        assertTrue(nick, nick.startsWith("WeChat user "));
        assertTrue(profile().contains("\"wxNickName\":\"" + nick + "\""));
        assertEquals(3, account().getRegisterStatus());
        // both are bound now: neither row starts anything
        click(archive, R.id.wx);
        click(archive, R.id.phone);
        // With both bound, neither row starts a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- evaluation ----

    @Test
    public void evaluationGivesTheAdvisedKcalThatTheDiaryThenShows() throws Exception {
        signUp("13800010041", "Eva");
        // The user signs up, then signs in again as a member, passing the current time.
        Activity home = signInVip("13800010041", System.currentTimeMillis());
        // Seeds a male, 158 cm profile on the server. The flow below changes gender, birthday and
        // target weight, while the height stays.
        call("PUT", "/api/v2/user/basic-info", "{\"birthday\":\"1980-01-01\",\"gender\":\"M\",\"currentWeight\":60,\"expectWeight\":55,"
                + "\"height\":158,\"sportLevel\":1,\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        MineArchivesActivity archive = archive(home);
        // Waits until the archive shows the seeded height before starting the evaluation.
        waitFor(() -> "158 cm".equals(right(archive, R.id.height)));
        click(archive, R.id.check_again);
        BasicInfoActivity basic = next(BasicInfoActivity.class);
        click(basic, R.id.female_id);
        click(basic, R.id.birthday);
        // Sets the wheels to 1990 − 1960 = 30, then 4 and 6, which the assertion below reads as
        // 1990-05-07.
        pick(1990 - 1960, 4, 6);
        click(basic, R.id.weight);
        // The weight dialog has a single wheel, set to index 650 − 310 = 340.
        pick(650 - 310);
        assertEquals("1990-05-07", ((TextView) basic.findViewById(R.id.birthday).findViewById(R.id.common_right)).getText().toString());
        assertTrue(basic.findViewById(R.id.next).isEnabled());
        click(basic, R.id.next);
        SportLevelActivity level = next(SportLevelActivity.class);
        RecyclerView levels = (RecyclerView) level.findViewById(R.id.recycle_view);
        // Waits for all five sport levels; the third is picked, and its text view has to become
        // selected.
        waitFor(() -> levels.getChildCount() == 5);
        levels.getChildAt(2).performClick();
        waitFor(() -> levels.getChildAt(2).findViewById(R.id.common_text_view_id).isSelected());
        click(level, R.id.next);
        ExpertWeightActivity weight = next(ExpertWeightActivity.class);
        CalibrationRecyclerView ruler = (CalibrationRecyclerView) weight.findViewById(R.id.calibration_view);
        // The ruler's middle value is known only once it has laid out.
        waitFor(() -> ruler.getMidValue() > 0);
        RecyclerView scale = (RecyclerView) ruler.findViewById(R.id.calibration_recycler_view);
        // Scrolls by whole cells from the current middle value to 58. For a middle value of 55
        // that is three cell widths, converted from dp to pixels.
        scale.scrollBy((int) ((58 - ruler.getMidValue()) * DimensionUtil.dp2px(weight, CalibrationItemView.CELL_WIDTH_DP)), 0);
        assertEquals("58 千克", ruler.getTvShow().getText().toString());
        click(weight, R.id.next);
        EvaluateResultActivity result = next(EvaluateResultActivity.class);
        String kcal = ((TextView) result.findViewById(R.id.calories)).getText().toString();
        // The advice must be a whole number followed by the unit.
        assertTrue(kcal, kcal.matches("\\d+ 千卡"));
        String profile = profile();
        // The server profile must hold the same advice, the target 58 and the seeded height (both
        // as strings), and the gender chosen in the flow.
        assertTrue(profile, profile.contains("\"caloriesAdvice\":" + kcal.split(" ")[0]) && profile.contains("\"expectWeight\":\"58\"")
                && profile.contains("\"height\":\"158\"") && profile.contains("\"gender\":\"F\""));
        click(result, R.id.next);
        VipMainActivity vip = next(VipMainActivity.class);
        TextView below = (TextView) vip.findViewById(R.id.circle_percent_layout).findViewById(R.id.common_below);
        // The member home's ring must show the same figure once it has loaded.
        waitFor(() -> kcal.contentEquals(below.getText()));
    }

    // ---- settings ----

    @Test
    public void settingsShowTheVersionStateAndTheirPagesAndLogoutEndsTheSession() throws Exception {
        Activity home = signUp("13800010051", "Set");
        click(home, R.id.mine_tab);
        click(home, R.id.common_setting);
        SettingActivity setting = next(SettingActivity.class);
        TextView update = (TextView) setting.findViewById(R.id.common_update);
        // With no newer version on the server, the update row shows the latest-version text and is
        // disabled.
        waitFor(() -> setting.getString(R.string.text_lasted).contentEquals(update.getText()));
        assertFalse(update.isEnabled());
        click(setting, R.id.question);
        // The question and agreement rows open web pages, and the URL is read from the intent
        // extra.
        assertTrue(next(BaseWebActivity.class).getIntent().getStringExtra(BaseWebActivity.EXTRA_URL).endsWith("/common-question/common-question.html"));
        click(setting, R.id.agreement);
        assertTrue(next(BaseWebActivity.class).getIntent().getStringExtra(BaseWebActivity.EXTRA_URL).endsWith("/protocol/protocol.html"));
        // The token is kept before logout so the server can be asked about it afterwards.
        String token = new UserPrefs(RuntimeEnvironment.getApplication()).getToken();
        click(setting, R.id.logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        assertEquals("", new UserPrefs(RuntimeEnvironment.getApplication()).getToken());
        // the server ended the session too
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort() + "/api/v1/user").openConnection();
        c.setRequestProperty("Authorization", token);
        // The old token now gets 401 from the server.
        assertEquals(401, c.getResponseCode());
    }

    @Test
    public void newerVersionEnablesTheUpdateRowWhichShowsTheUpdate() throws Exception {
        // Announces a newer version 2.0 with a small APK body; the finally block resets it so
        // later tests against the same server see no update.
        server().setLatestVersion(2, "2.0", "the apk of version 2".getBytes(StandardCharsets.UTF_8));
        try {
            Activity home = signUp("13800010053", "Upd");
            click(home, R.id.mine_tab);
            click(home, R.id.common_setting);
            SettingActivity setting = next(SettingActivity.class);
            TextView update = (TextView) setting.findViewById(R.id.common_update);
            // The version check is asynchronous, so the test waits for the row to become enabled.
            waitFor(update::isEnabled);
            assertEquals(setting.getString(R.string.text_update), update.getText().toString());
            update.performClick();
            UpdateInfoFragment[] dialog = new UpdateInfoFragment[1];
            // The update dialog must show the version name with a v in front.
            waitFor(() -> (dialog[0] = fragment(setting.getSupportFragmentManager(), UpdateInfoFragment.class)) != null
                    && dialog[0].getView() != null
                    && "v2.0".contentEquals(((TextView) dialog[0].getView().findViewById(R.id.common_version)).getText()));
        } finally {
            server().setLatestVersion(0, null, null);
        }
    }

    @Test
    public void cancelledLogoutStaysAndAFailedLogoutStillEndsTheSession() throws Exception {
        Activity home = signUp("13800010052", "Out");
        click(home, R.id.mine_tab);
        click(home, R.id.common_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.logout);
        // Cancelling the dialog starts nothing and keeps the token.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(new UserPrefs(RuntimeEnvironment.getApplication()).getToken().length() > 0);
        // the server can't be reached
        String api = ApiPath.serverBaseUrl;
        // serverBaseUrl is a static field shared by all tests, so it is restored in finally
        // whether or not the flow below succeeds.
        ApiPath.serverBaseUrl = "http://localhost:1/api/";
        try {
            click(setting, R.id.logout);
            answer(DialogInterface.BUTTON_POSITIVE);
            next(LoginActivity.class);
        } finally {
            ApiPath.serverBaseUrl = api;
        }
        // Logout still clears the token even though the server could not be reached.
        assertEquals("", new UserPrefs(RuntimeEnvironment.getApplication()).getToken());
    }

    // ---- other mine rows ----

    @Test
    public void vipMineRowsOpenTheirPagesAndTheScorePageGetsTheScore() throws Exception {
        signUp("13800010061", "Row");
        // One share recorded on the server before sign-in makes the mine tab's score read 1.
        call("POST", "/api/v1/share", "{\"userUuid\":\"" + AppManager.getInstance().getUid() + "\"}");
        Activity home = signInVip("13800010061", System.currentTimeMillis());
        click(home, R.id.mine_tab);
        TextView score = (TextView) home.findViewById(R.id.record_integral);
        waitFor(() -> "1".contentEquals(score.getText()));
        int[] rows = {R.id.message_notify, R.id.interact_activity, R.id.healthy_knowledge, R.id.common_feedback};
        String[] pages = {"/notify/notify.html", "/interactive-activity/interactive-activity.html",
                "/healthy-knowledge/healthy-knowledge.html", "/feedback/feedback.html"};
        // rows and pages are paired by index; each row must open a web page whose URL ends with
        // its entry.
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            String url = next(BaseWebActivity.class).getIntent().getStringExtra(BaseWebActivity.EXTRA_URL);
            assertTrue(url, url.endsWith(pages[i]));
        }
        // the score row hands the score it shows to its page
        click(home, R.id.common_layout_id0);
        String url = next(BaseWebActivity.class).getIntent().getStringExtra(BaseWebActivity.EXTRA_URL);
        // The score page's URL carries the score the tab shows as a query parameter.
        assertTrue(url, url.endsWith("/my-score/my-score.html?score=" + score.getText()));
    }

    @Test
    public void nonVipMineRowsOpenActivationAndFeedback() throws Exception {
        Activity home = signUp("13800010062", "Non");
        click(home, R.id.mine_tab);
        // The non-member mine tab shows the sign-up name.
        assertEquals("Non", ((TextView) home.findViewById(R.id.name)).getText().toString());
        click(home, R.id.activation);
        next(ActivateActivity.class);
        click(home, R.id.common_feedback);
        assertTrue(next(BaseWebActivity.class).getIntent().getStringExtra(BaseWebActivity.EXTRA_URL).endsWith("/feedback/feedback.html"));
    }

    // ------------------------------------------------------------------ steps

    /** Opens the profile archive from the mine tab and lets its profile load (it rewrites the stored account). */
    private static MineArchivesActivity archive(Activity home) throws Exception {
        click(home, R.id.mine_tab);
        click(home, R.id.mine_archives);
        MineArchivesActivity archive = next(MineArchivesActivity.class);
        // Draining here means the archive's profile load, which rewrites the stored account, is
        // done before the caller reads rows or the account.
        AppTestSupport.letTheRequestsFinish();
        return archive;
    }

    /** A new user signs in with WeChat (the stand-in answers with this code); returns the home. */
    private static Activity weChatHome(String code) throws Exception {
        Activity login = AppTestSupport.launch();
        // Sets the code the next WeChat authorization answers with; it has to be set before the
        // click.
        UMWXHandler.setNextAuthCode(code);
        click(login, R.id.wx);
        next(WXEntryActivity.class);
        // A new WeChat user lands on the non-member home.
        return next(NonVipMainActivity.class);
    }

    /** Sets the wheels of the picker dialog that is showing, in order, then confirms. */
    private static void pick(int... indexes) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Collects every view of the dialog in layout order, so the wheels are set in the order
        // they appear.
        List<View> views = views(dialog.getWindow().getDecorView());
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(indexes[wheel++]);
            }
        }
        // Fails when the dialog has fewer wheels than indexes; more wheels would already have
        // thrown above.
        assertEquals(indexes.length, wheel);
        for (View view : views) {
            // Confirms by clicking each text view whose text equals the platform's OK label, which
            // includes the dialog's positive button.
            if (view instanceof TextView && dialog.getContext().getString(android.R.string.ok).contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        // Confirming has to close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static List<View> views(View root) {
        // Pre-order: the root comes first, then each child's subtree in full before the next
        // sibling.
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Presses a button of the alert dialog that is showing. */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not showing.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main looper, so its effects are in place before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String right(Activity activity, int row) {
        // Rows are CommonItemLayout views, and their right-hand text is the value shown.
        return ((CommonItemLayout) activity.findViewById(row)).getTextRight().getText().toString();
    }

    private static AccountPrefs account() {
        return new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid());
    }

    private static void grant(String... permissions) {
        // Granted to the application, so each screen of the app sees the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The next activity the app started (without starting it). */
    private static Intent started() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Polls Robolectric's queue of started intents and takes the first one, which removes it
        // from the queue. The one-slot array carries it out of the lambda.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Picks an option of the avatar dialog the screen shows (btn_id_0 camera, btn_id_2 album). */
    private static void option(FragmentActivity screen, int button) throws Exception {
        UploadAvatarFragment[] dialog = new UploadAvatarFragment[1];
        // Polls until the dialog fragment is attached and has its view.
        waitFor(() -> (dialog[0] = fragment(screen.getSupportFragmentManager(), UploadAvatarFragment.class)) != null
                && dialog[0].getView() != null);
        dialog[0].getView().findViewById(button).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Looks through the manager's fragments and, depth first, the child managers of those that
        // are added, returning the first instance of type or null if there is none.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            // Null entries and fragments that are not added are not searched further.
            T child = fragment == null || !fragment.isAdded() ? null : fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A generated photo (a JPEG file) as the album or camera would hand it over. */
    private static File image(String name) throws Exception {
        // Creates a uniquely named file in the app's own files directory.
        File file = File.createTempFile(name, ".jpg", RuntimeEnvironment.getApplication().getFilesDir());
        write(file, Color.RED);
        return file;
    }

    private static void write(File file, int color) throws Exception {
        // A 120 by 90 bitmap in one colour, written as JPEG at quality 90; missing parent
        // directories are created first.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Plays the crop screen: writes a square image to the output the app asked for. */
    private static void crop(Intent crop) throws Exception {
        // The crop intent names its output as a file URI, and that URI's path is where the image
        // is written.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()), Color.BLUE);
    }

    /** The signed-in user's profile as the server reports it (GET /user). */
    private static String profile() throws Exception {
        // Asks the server directly through call, not through the app.
        return call("GET", "/api/v1/user?userUuid=" + AppManager.getInstance().getUid(), null);
    }
}
