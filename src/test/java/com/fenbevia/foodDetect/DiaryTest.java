package com.fenbevia.foodDetect;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    private static final long DAY = 86400000L;

    /** Logs a food for the signed-in user through the server's own API (what the app's save sends). */
    private static void logMeal(LocalDate date, String type, String foodUuid, int weight, int kcal) throws Exception {
        call("POST", "/api/v2/cal", "{\"date\":\"" + date + "\",\"type\":\"" + type + "\",\"foodUuid\":\"" + foodUuid
                + "\",\"percentage\":100,\"ateWeight\":" + weight + ",\"ateCalories\":" + kcal + ",\"userUuid\":\""
                + AppManager.getInstance().getUid() + "\"}");
    }

    private static String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestSupport.server().getPort() + path)
                .openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void explore() throws Exception {
        Activity home = AppTestSupport.signUpVip("13800008001", "Vera", System.currentTimeMillis() - 2 * DAY);
        assertEquals(VipMainActivity.class, home.getClass());
        logMeal(LocalDate.now(), "LUNCH", "f001", 150, 174);
        logMeal(LocalDate.now(), "LUNCH", "f007", 200, 394);
        ViewPager pager = (ViewPager) home.findViewById(R.id.common_view_pager_id);
        System.out.println("PAGES " + pager.getAdapter().getCount() + " current " + pager.getCurrentItem());
        long end = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("TEXTS " + StartApp.texts(home.getWindow().getDecorView()));
    }
}
