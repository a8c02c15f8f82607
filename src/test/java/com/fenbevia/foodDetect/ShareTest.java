package com.fenbevia.foodDetect;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.foodDetect.concrete.main.common.share.SharePreViewActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void explore() throws Exception {
        FragmentActivity detail = openRecordDetail("13800009001", "Sam");
        AppTestSupport.click(detail, R.id.common_header_right_icon);
        ShareRemoteOptionFragment sheet = sheet(detail);
        assertNotNull(sheet);
        ShareAction.setNextShareSucceeds(true);
        sheet.getDialog().findViewById(R.id.common_wechat).performClick();
        SharePreViewActivity preview = AppTestSupport.next(SharePreViewActivity.class);
        AppTestSupport.waitFor(() -> preview.isFinishing());
        AppTestSupport.waitFor(() -> false);
    }

    private static ShareRemoteOptionFragment sheet(FragmentActivity activity) throws Exception {
        final ShareRemoteOptionFragment[] found = new ShareRemoteOptionFragment[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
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
        String detect = post("/api/v2/detect/img/detect", photo());
        String detectId = field(detect, "detectId");
        String foodUuid = field(detect, "uuid");
        get("/api/v2/food?uuid=" + foodUuid + "&detectId=" + detectId);
        Activity home = AppTestSupport.launch();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycle_view);
        AppTestSupport.waitFor(() -> grid.findViewById(R.id.container_id) != null);
        grid.findViewById(R.id.container_id).performClick();
        NonVipFoodDetailActivity detail = AppTestSupport.next(NonVipFoodDetailActivity.class);
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.common_header_title) != null
                && ((android.widget.TextView) detail.findViewById(R.id.common_header_title)).length() > 0);
        return detail;
    }

    private static byte[] photo() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | 90);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        assertTrue(key + " in " + json, m.find());
        return m.group(1);
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestSupport.server().getPort() + path).openConnection();
        return read(c);
    }

    private static String post(String path, byte[] jpeg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestSupport.server().getPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jpeg);
            out.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
