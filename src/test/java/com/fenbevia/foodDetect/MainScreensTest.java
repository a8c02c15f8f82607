/*
 * Robolectric tests of the signed-in home screens: tab and drawer navigation, web pages and their
 * native bridge, which home a stored or fresh session opens, the update download with its digest
 * check, the push badge and the start-record popup. Most tests sign up their own phone number on
 * the test server through AppTestSupport, drive the app by clicks, then read what was started,
 * shown or written. Tests that set a latest version reset it to 0 in a finally block so later
 * tests see no update.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.concrete.mine.UpdateInfoFragment;
import com.fenbevia.foodDetect.service.DownloadApkService;
import com.fenbevia.foodDetect.service.SilentApkService;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    // ---- the home shell ----

    @Test
    public void tabClickSwitchesThePage() throws Exception {
        FragmentActivity home = (FragmentActivity) AppTestSupport.signUp("13800006001", "Tab");
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // Page 0 is the main page and page 1 the mine page; the selected state of the two tabs
        // follows the pager.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.main_tab).isSelected());
        AppTestSupport.click(home, R.id.mine_tab);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.mine_tab).isSelected());
        assertFalse(home.findViewById(R.id.main_tab).isSelected());
        // page() finds the fragment by the pager's fragment tag, so this also checks that the
        // non-VIP home fills page 1 with the non-VIP MineFragment.
        assertTrue(page(home, 1) instanceof com.fenbevia.foodDetect.concrete.mine.nonvip.MineFragment);
        // back on the mine page returns to the main page
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(home, 0) instanceof com.fenbevia.foodDetect.concrete.main.nonvip.MainFragment);
    }

    @Test
    public void drawerItemOpensItsPage() throws Exception {
        Activity home = vipHome("13800006002");
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.main_drawer);
        // On the VIP home, common_back opens the drawer. settle has to run before isDrawerOpen,
        // because the slide only ends once frames are run.
        AppTestSupport.click(home, R.id.common_back);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        String root = "http://localhost:" + AppTestSupport.server().getPort();
        // items[i] pairs with pages[i] by index, each under the test server root. For example,
        // menu_id2 must load root + "/common-question/common-question.html".
        int[] items = {R.id.menu_id0, R.id.menu_id1, R.id.menu_id2, R.id.menu_id3};
        String[] pages = {"/about/about.html", "/guide/guide.html", "/common-question/common-question.html", "/notify/notify.html"};
        for (int i = 0; i < items.length; i++) {
            AppTestSupport.click(home, items[i]);
            // next hands over the started web activity; its WebView shadow records the URL that
            // was passed to loadUrl.
            BaseWebActivity web = AppTestSupport.next(BaseWebActivity.class);
            assertEquals(root + pages[i], shadowOf((WebView) web.findViewById(R.id.common_web_view)).getLastLoadedUrl());
        }
        // back closes the open drawer first
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void webPageOpensAnotherPageThroughTheNativeBridge() throws Exception {
        Activity home = AppTestSupport.signUp("13800006003", "Web");
        // Any web page will do here; it only provides a BaseWebActivity with its bridge
        // registered.
        AppTestSupport.click(home, R.id.menu_id2);
        BaseWebActivity web = AppTestSupport.next(BaseWebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.common_web_view);
        // The bridge is fetched by the name it was registered under, so the call takes the same
        // path a page script would.
        Object bridge = shadowOf(view).getJavascriptInterface("nativeBridge");
        ((BaseWebActivity.NativeBridge) bridge).appHandler("{\"method\":\"callNewNativePageForUrl\",\"params\":{\"urlStr\":\"/feedback/feedback.html\"}}");
        // The relative urlStr is resolved against the test server, passes the same-server check
        // and opens a second web activity.
        BaseWebActivity next = AppTestSupport.next(BaseWebActivity.class);
        assertEquals("http://localhost:" + AppTestSupport.server().getPort() + "/feedback/feedback.html",
                shadowOf((WebView) next.findViewById(R.id.common_web_view)).getLastLoadedUrl());
        // an unknown method opens nothing
        ((BaseWebActivity.NativeBridge) bridge).appHandler("{\"method\":\"share\",\"params\":{}}");
        // getNextStartedActivity removes what it returns, so null here means the share request
        // started nothing at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // nor does a page of another site
        ((BaseWebActivity.NativeBridge) bridge).appHandler("{\"method\":\"callNewNativePageForUrl\",\"params\":{\"urlStr\":\"https://example.com/news.html\"}}");
        // A URL on another host fails the server prefix check in appHandler.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void captureButtonOpensCaptureBehindTheCameraPermission() throws Exception {
        Activity home = AppTestSupport.signUp("13800006004", "Cap");
        // The permission is granted before the click, so the permission screen goes straight on to
        // the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppTestSupport.click(home, R.id.pic_capture);
        AppTestSupport.next(CheckCamPermissionActivity.class);
        // nextStarted waits for the permission screen to start capture, instead of reading the
        // queue only once.
        assertEquals(NoVipPicCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- which home ----

    @Test
    public void theSessionDecidesTheHome() throws Exception {
        String phone = "13800006005";
        assertEquals(NonVipMainActivity.class, AppTestSupport.signUp(phone, "Which").getClass());
        // Only the server changes here; the session stored on the device still holds the non-VIP
        // flag.
        AppTestSupport.server().grantVip(phone);
        // a stored non-VIP session still opens the non-VIP home
        assertEquals(NonVipMainActivity.class, AppTestSupport.launch().getClass());
        // signing in again stores the VIP flag: the sign-in and then the splash open the VIP home
        FragmentActivity vip = (FragmentActivity) signIn(phone);
        assertEquals(VipMainActivity.class, vip.getClass());
        // The VIP home fills both pager pages with the VIP fragments, not the non-VIP ones.
        assertTrue(page(vip, 0) instanceof com.fenbevia.foodDetect.concrete.main.vip.MainFragment);
        assertTrue(page(vip, 1) instanceof com.fenbevia.foodDetect.concrete.mine.vip.MineFragment);
        assertEquals(VipMainActivity.class, AppTestSupport.launch().getClass());
    }

    @Test
    public void expiredSessionAtHomeLeadsToLogin() throws Exception {
        String phone = "13800006006";
        AppTestSupport.signUp(phone, "Exp");
        // Expiring the token on the server makes the stored session fail at the next launch.
        AppTestSupport.server().expireToken(phone);
        AppTestSupport.launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    // ---- update check ----

    @Test
    public void newerVersionShowsTheUpdateDialogAndTheDownloadWritesTheServedFile() throws Exception {
        byte[] apk = "the apk of version 2".getBytes(StandardCharsets.UTF_8);
        // Version code 2 with name "2.0"; the dialog shows the name with a "v" prefix.
        AppTestSupport.server().setLatestVersion(2, "2.0", apk);
        try {
            FragmentActivity home = (FragmentActivity) AppTestSupport.signUp("13800006007", "Upd");
            UpdateInfoFragment[] dialog = new UpdateInfoFragment[1];
            // The one-element array lets the lambda hand out the dialog it found. The wait ends
            // only once the dialog's view shows "v2.0".
            AppTestSupport.waitFor(() -> (dialog[0] = updateDialog(home)) != null
                    && "v2.0".contentEquals(((TextView) dialog[0].getView().findViewById(R.id.common_version)).getText()));
            dialog[0].getView().findViewById(R.id.common_update).performClick();
            // The update button only starts the service. Its intent is taken here and then run by
            // hand.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());

            // handleIntent runs onHandleIntent on this thread, so the download is complete when
            // the call returns.
            Robolectric.buildIntentService(DownloadApkService.class, download).handleIntent();
            // The file path is keyed by version code 2, and the content must match the served
            // bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(new File(AppUtils.getApkFilePath(2)).toPath()));
            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification is expected after a finished download.
            assertEquals(1, shadowOf(notifications).size());
        } finally {
            // The reset runs even when an assertion fails, so the next test's home does not find
            // version 2.
            AppTestSupport.server().setLatestVersion(0, null, null);
        }
    }

    @Test
    public void downloadedApkWithAnotherDigestIsDeleted() throws Exception {
        AppTestSupport.server().setLatestVersion(3, "3.0", "the apk of version 3".getBytes(StandardCharsets.UTF_8));
        try {
            String url = "http://localhost:" + AppTestSupport.server().getPort() + "/files/jsq_3.apk";
            // The digest passed here is not the served file's digest, so the check after the
            // download fails.
            Intent download = DownloadApkService.newIntent(RuntimeEnvironment.getApplication(), url, "0123456789ABCDEF", 3);
            Robolectric.buildIntentService(DownloadApkService.class, download).handleIntent();
            // Idling runs the work posted to the main looper, so the failure toast is shown before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(new File(AppUtils.getApkFilePath(3)).exists());
            assertEquals("文件校验不通过", ShadowToast.getTextOfLatestToast());
            // A failed check starts no install screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            AppTestSupport.server().setLatestVersion(0, null, null);
        }
    }

    @Test
    public void aSilentDownloadAnnouncesItsVersionAndDescriptionWhenDone() throws Exception {
        String apk = "the apk of version 5";
        AppTestSupport.server().setLatestVersion(5, "5.0", apk.getBytes(StandardCharsets.UTF_8));
        try {
            Intent[] finished = new Intent[1];
            // The receiver is registered before the download so the finish broadcast cannot be
            // missed.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finished[0] = intent;
                }
            }, new IntentFilter(DownloadApkService.ACTION_DOWNLOAD_FINISHED));
            String url = "http://localhost:" + AppTestSupport.server().getPort() + "/files/jsq_5.apk";
            // The expected digest is built here as the upper-case MD5 of the content's upper-case
            // MD5 followed by the cached salt.
            Robolectric.buildIntentService(SilentApkService.class, SilentApkService.newSilentIntent(
                    RuntimeEnvironment.getApplication(), "Version 5.0 is ready", url,
                    Md5Util.md5Upper(Md5Util.md5Upper(apk) + EncryptTool.getCachedApkSalt()), 5)).handleIntent();
            // LocalBroadcastManager.sendBroadcast delivers through the main looper, so the
            // receiver only runs after this idle.
            shadowOf(Looper.getMainLooper()).idle();
            // The broadcast carries both the version code (5) and the description passed to
            // newSilentIntent.
            assertEquals(5, finished[0].getIntExtra(DownloadApkService.EXTRA_APK_VERSION_CODE, 0));
            assertEquals("Version 5.0 is ready", finished[0].getStringExtra(SilentApkService.EXTRA_SILENCE_DESC));
        } finally {
            AppTestSupport.server().setLatestVersion(0, null, null);
        }
    }

    @Test
    public void interruptedDownloadResumesFromTheBytesOnDisk() throws Exception {
        byte[] apk = "the apk of version 4".getBytes(StandardCharsets.UTF_8);
        AppTestSupport.server().setLatestVersion(4, "4.0", apk);
        try {
            // The served content is 20 bytes. Its first 8 bytes are written first, as a download
            // broken off part way; the parent folder is created beforehand.
            File file = new File(AppUtils.getApkFilePath(4));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Arrays.copyOf(apk, 8));
            FragmentActivity home = (FragmentActivity) AppTestSupport.signUp("13800006011", "Resume");
            // The wait is for the version view to carry a tag under common_data, not just for the
            // dialog to exist.
            AppTestSupport.waitFor(() -> updateDialog(home) != null && updateDialog(home).getView().findViewById(R.id.common_version)
                    .getTag(R.id.common_data) != null);
            updateDialog(home).getView().findViewById(R.id.common_update).performClick();
            Robolectric.buildIntentService(DownloadApkService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).handleIntent();
            // The file must end up as exactly the served 20 bytes. Keeping only the 8 partial
            // bytes would fail, and so would 28 bytes from appending the whole file after them.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        } finally {
            AppTestSupport.server().setLatestVersion(0, null, null);
        }
    }

    // ---- weekly-summary badge and start-record popup ----

    @Test
    public void weeklySummaryPushShowsTheBadgeOnTheMineTab() throws Exception {
        Activity home = AppTestSupport.signUp("13800006009", "Badge");
        // The badge is the second child of the mine tab's parent and starts hidden.
        View badge = ((ViewGroup) home.findViewById(R.id.mine_tab).getParent()).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        UMessage message = new UMessage();
        // The extra next_action = weeklySummary marks the message as a weekly summary.
        message.extra = Collections.singletonMap("next_action", "weeklySummary");
        Application app = RuntimeEnvironment.getApplication();
        // The message goes straight to the push agent's message handler, as an arriving push
        // would.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // the count is kept: the home shows the badge again at the next start
        Activity again = AppTestSupport.launch();
        // A fresh launch shows the badge again from the kept count.
        assertEquals(View.VISIBLE, ((ViewGroup) again.findViewById(R.id.mine_tab).getParent()).getChildAt(1).getVisibility());
    }

    @Test
    public void emptyRecordListShowsTheStartRecordPopupWhoseStartOpensCapture() throws Exception {
        Activity home = AppTestSupport.signUp("13800006010", "Popup");
        Application app = RuntimeEnvironment.getApplication();
        PopupWindow[] popup = new PopupWindow[1];
        // The popup appears on its own after sign-up, because the new user's record list is empty.
        AppTestSupport.waitFor(() -> (popup[0] = shadowOf(app).getLatestPopupWindow()) != null && popup[0].isShowing());
        // a second broadcast shows no second popup
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("show_start_button"));
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves that the second broadcast made no new popup: the latest popup is still
        // the first one.
        assertSame(popup[0], shadowOf(app).getLatestPopupWindow());
        popup[0].getContentView().findViewById(R.id.common_start).performClick();
        // Start dismisses the popup before it opens the permission screen.
        assertFalse(popup[0].isShowing());
        assertEquals(CheckCamPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- steps ----

    /** The fragment the home's pager shows as page 0 (main) or 1 (mine). */
    private static Fragment page(FragmentActivity home, int index) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        return home.getSupportFragmentManager().findFragmentByTag(AppUtils.getViewPagerTag(pager.getId(), index));
    }

    private static UpdateInfoFragment updateDialog(FragmentActivity home) {
        // Returns the first UpdateInfoFragment whose view exists. A dialog with no view yet counts
        // as not shown, so callers can read its views without a null check.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateInfoFragment && fragment.getView() != null) {
                return (UpdateInfoFragment) fragment;
            }
        }
        return null;
    }

    /** Robolectric draws no frames: lets the drawer's slide run to its end as the frames would. */
    private static void settle(DrawerLayout drawer) {
        // Runs one second of posted looper work, which covers the drawer's scheduled steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's drag helper to its settled position.
        drawer.computeScroll();
        // Runs whatever the final scroll step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Each start is handed out once, because getNextStartedActivity removes what it returns.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs up, is made VIP on the server, then signs in again from the login screen. */
    private static Activity vipHome(String phone) throws Exception {
        AppTestSupport.signUp(phone, "Vip");
        AppTestSupport.server().grantVip(phone);
        return signIn(phone);
    }

    /** An existing user signs in with the phone number and its verify code; returns the home. */
    private static Activity signIn(String phone) throws Exception {
        // The login screen is started directly, without going through the launch path.
        Activity login = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppTestSupport.click(login, R.id.phone);
        Activity phoneEdit = AppTestSupport.next(PhoneEditActivity.class);
        AppTestSupport.type(phoneEdit, R.id.et_phone, phone);
        CheckBox agreement = (CheckBox) phoneEdit.findViewById(R.id.check_box);
        // Clicking toggles the box, so the click happens only when it is unchecked; clicking it
        // when checked would clear it.
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        AppTestSupport.click(phoneEdit, R.id.next);
        Activity verify = AppTestSupport.next(VerifyCodeLoginActivity.class);
        // No button is pressed after typing. nextStarted then waits for the activity the code
        // entry leads to.
        AppTestSupport.type(verify, R.id.common_edit_text_view, AppTestSupport.server().getSmsCode(phone));
        return StartApp.start(nextStarted());
    }
}
