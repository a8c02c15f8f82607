package com.fenbevia.foodDetect;

import android.app.Activity;
import android.widget.CheckBox;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.foodDetect.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    private static final long DAY = 24L * 3600 * 1000;

    /** A VIP user registered daysAgo days ago: signs up, is made VIP, signs in again (the app reads VIP at sign-in). */
    static Activity vipHome(String phone, int daysAgo) throws Exception {
        AppTestSupport.signUp(phone, "Vip");
        server().grantVip(phone);
        server().setRegTime(phone, System.currentTimeMillis() - daysAgo * DAY);
        AppUtil.logout();
        Activity login = next(LoginActivity.class);
        click(login, R.id.phone);
        Activity phoneEdit = next(PhoneEditActivity.class);
        type(phoneEdit, R.id.et_phone, phone);
        CheckBox agreement = (CheckBox) phoneEdit.findViewById(R.id.check_box);
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        click(phoneEdit, R.id.next);
        Activity verify = next(VerifyCodeLoginActivity.class);
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        return next(VipMainActivity.class);
    }

    /** Logs a meal record for the signed-in user through the server's API (POST /api/v2/cal). */
    static void logMeal(String date, String type, String foodUuid, int kcal, int grams) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort() + "/api/v2/cal").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String body = String.format("{\"date\":\"%s\",\"type\":\"%s\",\"foodUuid\":\"%s\",\"ateCalories\":%d,\"ateWeight\":%d,"
                + "\"percentage\":100,\"userUuid\":\"%s\"}", date, type, foodUuid, kcal, grams, AppManager.getInstance().getUid());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void weeklyAnalysis() throws Exception {
        Activity home = vipHome("13912000001", 10);
        click(home, R.id.mine_tab);
        click(home, R.id.nutrition_analysis);
        next(SummaryRecordActivity.class);
    }
}
