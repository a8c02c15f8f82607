/*
 * Robolectric tests that take a new non-member user from sign-up through the plate introduction,
 * the product list and activation by a scanned or typed card code, against the test server reached
 * through AppTestSupport. Each test signs up its own user, moves between screens with click and
 * next, and uses waitFor to poll for asynchronous results such as toasts. The OpenedCamera shadow
 * is installed through the class's Config and records the camera the app opens, so showToCamera
 * can push a made-up preview frame into it. grantCamera has to run before the activate button is
 * clicked. assertStaysNonVip then checks the non-member state on the screen, in the session, in
 * stored preferences and on the server.
 */
package com.fenbevia.foodDetect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.foodDetect.concrete.mine.BuyDishIntroActivity;
import com.fenbevia.foodDetect.concrete.mine.nonvip.ActivateActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.signUp;
import static com.fenbevia.foodDetect.AppTestSupport.type;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a member (plate introduction, buying, activating by card code: always refused here). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MembershipTest.OpenedCamera.class)
public class MembershipTest {

    /**
     * Runs after each test so the requests a test's screens started are answered before the next
     * test begins.
     */
    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    // ---- introduction ----

    @Test
    public void homeBannerOpensThePlateIntroductionAndItsBuyPage() throws Exception {
        Activity home = signUp("13800011001", "Ina");
        // The banner view appears only some time after sign-up, so the test polls for it before
        // clicking.
        waitFor(() -> home.findViewById(R.id.common_banner) != null);
        click(home, R.id.common_banner);
        DishIntroduceActivity intro = next(DishIntroduceActivity.class);
        // url reads the page the web view last loaded, so this checks what the introduction screen
        // shows, not just its class.
        assertTrue(url(intro).endsWith("/flow-intro/flow-intro.html"));
        click(intro, R.id.common_buy);
        BaseWebActivity buy = next(BaseWebActivity.class);
        assertTrue(url(buy).endsWith("/plate-intro/plate-intro.html"));
    }

    // ---- buy ----

    @Test
    public void minePageActivationLeadsToTheProductList() throws Exception {
        ActivateActivity activate = activate(signUp("13800011011", "Bea"));
        click(activate, R.id.common_buy);
        BuyDishIntroActivity buy = next(BuyDishIntroActivity.class);
        RecyclerView list = (RecyclerView) buy.findViewById(R.id.recycle_view);
        // The list is expected to hold six rows, and the title and content cells of the first row
        // are compared with fixed text.
        assertEquals(6, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("品牌", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("慧食美器 iFMQ", ((TextView) first.itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    // ---- activate by scanning ----

    @Test
    public void scannedCardCodeIsRefusedAndTheUserStaysNonVip() throws Exception {
        // scanner grants the camera first, so the permission screen hands straight over to the
        // scanner.
        ActivateActivity activate = activate(signUp("13800011021", "Sam"));
        ScanBarcodeActivity scan = scanner(activate);
        // The code reaches the app only as bars in a preview frame, so the app has to decode that
        // frame before it can answer.
        showToCamera(scan, "FMQ20260001");
        // waitFor polls until the latest toast carries the refusal text.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertStaysNonVip(scan);
    }

    // ---- activate by typing ----

    @Test
    public void typedCardCodeIsRefusedAndTheUserStaysNonVip() throws Exception {
        Activity home = signUp("13800011031", "Tia");
        waitFor(() -> home.findViewById(R.id.common_banner) != null);
        click(home, R.id.common_banner);
        DishIntroduceActivity intro = next(DishIntroduceActivity.class);
        // The camera is granted before common_activate is clicked on the introduction, because
        // openScanner expects the permission screen to pass straight on to the scanner.
        grantCamera();
        click(intro, R.id.common_activate);
        ScanBarcodeActivity scan = openScanner();
        click(scan, R.id.common_manual);
        assertTrue(scan.findViewById(R.id.common_manual_layout).isShown());
        // The code is typed with spaces around it and must be refused just like the scanned one.
        type(scan, R.id.common_edit_text_view, " FMQ20260002 ");
        click(scan, R.id.common_activate);
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertStaysNonVip(scan);
    }

    // ---- after an accepted activation ----

    @Test
    public void emptyManualCodeOnlyHintsAndCancelOrBackClosesThePanel() throws Exception {
        ScanBarcodeActivity scan = scanner(activate(signUp("13800011051", "Eve")));
        click(scan, R.id.common_manual);
        // Only spaces count as empty: the hint toast appears and the panel stays open.
        type(scan, R.id.common_edit_text_view, "   ");
        click(scan, R.id.common_activate);
        assertEquals(scan.getString(R.string.activate_by_hand_hint_2), ShadowToast.getTextOfLatestToast());
        assertTrue(scan.findViewById(R.id.common_manual_layout).isShown());
        click(scan, R.id.common_cancel_id);
        assertFalse(scan.findViewById(R.id.common_manual_layout).isShown());
        // Back closes an open panel first, and only then the scanner
        click(scan, R.id.common_manual);
        // The first back press closes the reopened panel and leaves the scanner open; only the
        // second press finishes the scanner.
        scan.onBackPressed();
        assertFalse(scan.findViewById(R.id.common_manual_layout).isShown());
        assertFalse(scan.isFinishing());
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scannerWaitsForTheCameraPermissionAndADenialOpensNothing() throws Exception {
        // No grantCamera here, so the permission screen has to ask for the camera itself.
        ActivateActivity activate = activate(signUp("13800011071", "Pam"));
        click(activate, R.id.common_activate);
        CheckCamPermissionActivity check = next(CheckCamPermissionActivity.class);
        // Robolectric only records the request, which lets the test deliver a denial by hand
        // below.
        ShadowActivity.PermissionsRequest ask = shadowOf(check).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
        // Takes the intent the request started off the queue, so the peek below sees only what the
        // denial starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's permission dialog
        assertFalse(check.isFinishing());
        check.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(check.isFinishing());
        // After a denial nothing is started, including no scanner.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    private static ActivateActivity activate(Activity home) throws Exception {
        click(home, R.id.mine_tab);
        click(home, R.id.activation);
        return next(ActivateActivity.class);
    }

    private static ScanBarcodeActivity scanner(ActivateActivity activate) throws Exception {
        // Order matters: the permission has to be in place before the click, or the check screen
        // would ask for it instead of opening the scanner.
        grantCamera();
        click(activate, R.id.common_activate);
        return openScanner();
    }

    private static ScanBarcodeActivity openScanner() throws Exception {
        // The permission check screen is started first and starts the scanner in turn, and both
        // are taken from the queue in that order.
        next(CheckCamPermissionActivity.class);
        return next(ScanBarcodeActivity.class);
    }

    private static void grantCamera() {
        // Registers a back-facing camera with id 0 and orientation 90 in ShadowCamera, so the app
        // finds a camera to open, then grants CAMERA to the application.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The preview surface comes up and the camera shows a Code 128 card code: the frame is made
     * as the camera would deliver it (landscape luminance, the bars across the short side), so
     * the app has to turn it upright and decode it itself.
     */
    private static void showToCamera(ScanBarcodeActivity scan, String code) throws Exception {
        waitFor(() -> scan.findViewById(R.id.preview_view) != null);
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        // The fake holder is driven by hand, so every registered callback gets surfaceCreated. A
        // copy is iterated so a callback that changes the list cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Reads the camera the shadow recorded, which has to be open by the time the surface
        // callbacks have run.
        Camera camera = OpenedCamera.last;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // upright picture: height wide, width tall; the bars run top to bottom
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, height * 3 / 4, 1);
        // Centres the bars. Were the frame 640 by 480 and the matrix 360 wide, left would be (480
        // − 360) / 2 = 60.
        int left = (height - bars.getWidth()) / 2;
        // A YUV 4:2:0 buffer holds width × height luminance bytes, then half as many chroma bytes;
        // the chroma bytes stay zero and only luminance is drawn.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // Frame row y becomes a column of the upright picture, counted from the far end. With
            // the numbers above, row 0 maps to column 419 and row 479 to column −60, both outside
            // the bars and so white.
            int column = height - 1 - y - left;
            boolean black = column >= 0 && column < bars.getWidth() && bars.get(column, 0);
            for (int x = 0; x < width; x++) {
                // A whole frame row gets one shade, so each bar becomes a full stripe across the
                // frame's width.
                frame[x + y * width] = (byte) (black ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the app set on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static void assertStaysNonVip(Activity activity) throws Exception {
        // The same fact is checked in four places: the scanner stays open, and the session, the
        // stored account and the server profile all still say non-member.
        assertFalse(activity.isFinishing());
        assertFalse(AppManager.getInstance().getUserSession().isVip());
        assertFalse(account().isVip());
        // The profile is raw JSON text, so this is a substring match on the vip field.
        assertTrue(profile().contains("\"vip\":false"));
    }

    private static AccountPrefs account() {
        // The stored account of the signed-in user, keyed by the current uid.
        return new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid());
    }

    private static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.common_web_view)).getLastLoadedUrl();
    }

    /** The next activity the app started (without starting it). */
    private static Intent started() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The signed-in user's profile as the server reports it (GET /user). */
    private static String profile() throws Exception {
        // Asks the test server directly over HTTP, outside the app, for the current uid.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort()
                + "/api/v1/user?userUuid=" + AppManager.getInstance().getUid()).openConnection();
        assertEquals(200, c.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Android's camera under Robolectric, keeping the camera the app opened last. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Static, so it is shared across tests and overwritten by each open; it holds the camera
         * opened most recently.
         */
        static Camera last;

        @Implementation
        protected static Camera open(int cameraId) {
            // Delegates to ShadowCamera's own open and keeps the result before returning it.
            return last = ShadowCamera.open(cameraId);
        }
    }
}
