/*
 * Robolectric tests that drive the food share flow from a food detail screen to its share sheet,
 * then to the poster preview, the platform share or the gallery save, and back home. A VIP test
 * reaches the detail through the app's camera and search screens. The non-VIP tests first call the
 * local test server over HTTP to get a photo recognised, then open that record from the home grid.
 * Each test that signs up uses its own phone number. The tests check started intents, the poster
 * file's size against the on-screen poster view, MediaStore inserts, media-scan broadcasts, toasts
 * and the server's score.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.share.DownloadPreviewActivity;
import com.fenbevia.foodDetect.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.foodDetect.concrete.main.common.share.SharePreViewActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.util.ShareMediaUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the gallery decodes the saved poster with ImageDecoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * JUnit runs this after every test, including a failed one, and it hands over to
     * AppTestSupport.letTheRequestsFinish.
     */
    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    @Test
    public void shareSheetAppearsAfterAVipSaveAndCloseGoesToTheVipHome() throws Exception {
        new RecognitionTest().device();
        AppTestSupport.signUp("13800009005", "Wes");
        Activity home = AppTestSupport.signInVip("13800009005", System.currentTimeMillis());
        // Taps the row labelled 晚餐 on the VIP home, which leads to the permission check and then
        // to the VIP capture screen.
        RecognitionTest.row(home.getWindow().getDecorView(), "晚餐").performClick();
        AppTestSupport.next(CheckCamPermissionActivity.class);
        PicCaptureActivity capture = AppTestSupport.next(VipPicCaptureActivity.class);
        RecognitionTest.pickFromAlbum(capture, RecognitionTest.picture(Color.YELLOW, Color.GREEN));
        VipPicDetectingActivity detecting = AppTestSupport.next(VipPicDetectingActivity.class);
        RecognitionTest.candidates(detecting);
        RecognitionTest.search(detecting, "Apple", "Apple");
        QuantFoodDetailActivity detail = AppTestSupport.next(QuantFoodDetailActivity.class);
        // Waits until the calories field has text before tapping save, so the save acts on a
        // detail that has finished loading.
        AppTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.common_calories)).length() > 0);
        AppTestSupport.click(detail, R.id.common_save);

        // On the VIP path the share sheet opens after saving, with no tap on a share icon.
        ShareRemoteOptionFragment sheet = sheet(detail);
        List<String> texts = StartApp.texts(sheet.getDialog().getWindow().getDecorView());
        // The sheet shows the food name, the user's name and the labels of its four options.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Apple", "Wes", "WeChat", "Moments", "Save image", "Close")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("本次摄入")));
        // the photo is on the phone: the preview opens at once, with no download first
        sheet.getDialog().findViewById(R.id.common_wechat).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the call after
        // the close tap below sees the home intent and not this preview.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharePreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(((FoodItem) preview.getSerializableExtra("bundle")).getImage()).isFile());

        sheet.getDialog().findViewById(R.id.common_close).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipMainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that the CLEAR_TOP bit is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void closeFromANonVipFoodDetailGoesToTheNonVipHome() throws Exception {
        ShareRemoteOptionFragment sheet = openSheet("13800009001", "Sam");
        sheet.getDialog().findViewById(R.id.common_close).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NonVipMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The sheet is dismissed only after the intent is sent, so the test polls until the
        // fragment is no longer added.
        AppTestSupport.waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void posterIsSharedToWeChatAndTheServerCountsIt() throws Exception {
        ShareRemoteOptionFragment sheet = openSheet("13800009002", "Tom");
        // This must be set before the tap, because the share runs later, once the preview has
        // built its poster.
        ShareAction.setNextShareSucceeds(true);
        sheet.getDialog().findViewById(R.id.common_wechat).performClick();
        SharePreViewActivity preview = AppTestSupport.next(SharePreViewActivity.class);
        // the server's photo was downloaded first and the poster is made from the local copy
        FoodItem food = (FoodItem) preview.getIntent().getSerializableExtra("bundle");
        assertTrue(food.getImage(), new File(food.getImage()).length() > 0);

        // A successful share closes the preview with RESULT_OK.
        AppTestSupport.waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        View poster = preview.findViewById(R.id.container_id);
        assertTrue(poster.getWidth() > 0);
        assertNotNull(((ImageView) preview.findViewById(R.id.common_image_view)).getDrawable());
        assertEquals("Tom", ((TextView) preview.findViewById(R.id.share_tv_1)).getText().toString());
        // The shared file decodes to the same width and height as the laid-out poster view.
        assertImage(shared.getMedia().getFile(), poster.getWidth(), poster.getHeight());
        // The server's score is polled until it reaches 1, because the count arrives after the
        // share.
        AppTestSupport.waitFor(() -> score() == 1);
    }

    @Test
    public void posterIsSavedToTheGallery() throws Exception {
        ShareRemoteOptionFragment sheet = openSheet("13800009003", "Uma");
        sheet.getDialog().findViewById(R.id.common_download).performClick();
        DownloadPreviewActivity preview = AppTestSupport.next(DownloadPreviewActivity.class);
        String saved = "分享截图已保存在";
        // The toast holds the prefix followed by the saved file's path, and the test polls until
        // that toast appears.
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));

        // For example, a toast of the prefix followed by /pics/a.jpg gives the file /pics/a.jpg.
        File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        View poster = preview.findViewById(R.id.container_id);
        assertImage(file, poster.getWidth(), poster.getHeight());
        assertTrue(file.getName().endsWith(".jpg"));
        boolean inGallery = false;
        // The shadow resolver records every insert, and one of them must target external images
        // with this file's display name.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            inGallery |= MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())
                    && file.getName().equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        }
        assertTrue(inGallery);
        boolean scanned = false;
        // A media-scanner broadcast must also carry this exact file URI.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(file).equals(i.getData());
        }
        assertTrue(scanned);
        // Unlike a successful share, saving leaves the preview open.
        assertFalse(preview.isFinishing());
    }

    @Test
    public void cancelledShareToMomentsLeavesThePreviewOpen() throws Exception {
        ShareRemoteOptionFragment sheet = openSheet("13800009004", "Vic");
        ShareAction.setNextShareSucceeds(false);
        sheet.getDialog().findViewById(R.id.common_timeline).performClick();
        SharePreViewActivity preview = AppTestSupport.next(SharePreViewActivity.class);
        AppTestSupport.waitFor(() -> "正在生成分享截图".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper's pending work lets the cancelled share report back before the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShared().getPlatform());
        assertFalse(preview.isFinishing());
        // The toast is unchanged after idling, so the cancelled share showed no further toast.
        assertEquals("正在生成分享截图", ShadowToast.getTextOfLatestToast());
        assertEquals(0, score());
    }

    @Test
    public void previewWithoutAFoodClosesWithAMessage() {
        // The activity is built with no "bundle" extra, so it has no food to show.
        SharePreViewActivity preview = Robolectric.buildActivity(SharePreViewActivity.class).setup().get();
        assertTrue(preview.isFinishing());
        assertEquals("参数不合法", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformFlagsChooseTheWeChatTargets() {
        // The flags act as bits: 16 gives WeChat, 8 gives Moments, 24 (16 + 8) gives both in that
        // order, and 0 gives none.
        assertEquals(Collections.singletonList(SHARE_MEDIA.WEIXIN), ShareMediaUtil.getShareChannels(16));
        assertEquals(Collections.singletonList(SHARE_MEDIA.WEIXIN_CIRCLE), ShareMediaUtil.getShareChannels(8));
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), ShareMediaUtil.getShareChannels(24));
        assertTrue(ShareMediaUtil.getShareChannels(0).isEmpty());
    }

    /**
     * Fails first on a missing or empty file, then compares the decoded size.
     */
    private static void assertImage(File file, int width, int height) {
        assertTrue(file + " is empty", file.length() > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory reads only the header into outWidth and
        // outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    /** A non-VIP user with one recognised photo opens it from the home's grid and taps share. */
    private static ShareRemoteOptionFragment openSheet(String phone, String name) throws Exception {
        FragmentActivity detail = openRecordDetail(phone, name);
        // Taps the header's right icon, which opens the share sheet.
        AppTestSupport.click(detail, R.id.common_header_right_icon);
        return sheet(detail);
    }

    private static ShareRemoteOptionFragment sheet(FragmentActivity activity) throws Exception {
        // A one-element array lets the polling lambda hand its result out, because a lambda can
        // capture only effectively final locals.
        final ShareRemoteOptionFragment[] found = new ShareRemoteOptionFragment[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A match counts only once its dialog exists, so callers can use getDialog()
                // directly; if several match, the last one found wins.
                if (f instanceof ShareRemoteOptionFragment && ((DialogFragment) f).getDialog() != null) {
                    found[0] = (ShareRemoteOptionFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Signs up, has one photo recognised and its food opened through the server's API, then opens that record from the home's grid. */
    private static FragmentActivity openRecordDetail(String phone, String name) throws Exception {
        AppTestSupport.signUp(phone, name);
        // Sends a red and blue test picture straight to the server's detect endpoint as a
        // multipart upload.
        String detect = post("/api/v2/detect/img/detect", Files.readAllBytes(RecognitionTest.picture(Color.RED, Color.BLUE).toPath()));
        // field takes the first match of each key anywhere in the response.
        String detectId = field(detect, "detectId");
        String foodUuid = field(detect, "uuid");
        get("/api/v2/food?uuid=" + foodUuid + "&detectId=" + detectId);
        Activity home = AppTestSupport.launch();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycle_view);
        final View[] item = new View[1];
        // Polls the grid until a child carries data under R.id.common_data; if several do, the
        // last one is clicked.
        AppTestSupport.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).getTag(R.id.common_data) != null) {
                    item[0] = grid.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        item[0].performClick();
        NonVipFoodDetailActivity detail = AppTestSupport.next(NonVipFoodDetailActivity.class);
        // The detail counts as ready once its header title exists and has text.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.common_header_title) != null
                && ((TextView) detail.findViewById(R.id.common_header_title)).length() > 0);
        return detail;
    }

    private static String field(String json, String key) {
        // Captures everything after the key's colon and an optional opening quote, up to the next
        // quote, comma or closing brace: for {"score":1,"x":2} and the key score it gives 1, and
        // for {"detectId":"ab"} it gives ab.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        // A missing key fails the test, and the message shows the whole JSON.
        assertTrue(key + " in " + json, m.find());
        return m.group(1);
    }

    /** The signed-in user's score as the server keeps it. */
    private static int score() throws Exception {
        // A value that is not a whole number makes parseInt throw.
        return Integer.parseInt(field(get("/api/v1/user"), "score"));
    }

    private static String get(String path) throws Exception {
        // The server's port comes from AppTestSupport, so requests reach the same server the app
        // uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestSupport.server().getPort() + path).openConnection();
        return read(c);
    }

    private static String post(String path, byte[] jpeg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestSupport.server().getPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The boundary xx declared here must match the --xx opening line and the --xx-- closing
        // line written below.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        // The request headers, the JPEG bytes and the closing boundary go through one stream,
        // which is closed before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jpeg);
            out.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        // getResponseCode sends the request if it has not been sent yet, and any status other than
        // 200 fails the test.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With the delimiter \A the whole body is a single token, and an empty body has no
            // token, so the method returns "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
