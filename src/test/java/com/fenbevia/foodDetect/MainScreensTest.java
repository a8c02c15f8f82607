package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void tabClickSwitchesThePage() throws Exception {
        Activity home = AppTestSupport.signUp("13800006001", "Tab");
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        AppTestSupport.click(home, R.id.mine_tab);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.mine_tab).isSelected());
        AppTestSupport.click(home, R.id.main_tab);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void drawerItemOpensItsPage() throws Exception {
        Activity home = vipHome("13800006002");
        AppTestSupport.click(home, R.id.common_back);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.main_drawer);
        AppTestSupport.waitFor(() -> drawer.isDrawerOpen(Gravity.START));
        AppTestSupport.click(home, R.id.menu_id0);
        BaseWebActivity web = AppTestSupport.next(BaseWebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.common_web_view);
        assertEquals("http://localhost:" + AppTestSupport.server().getPort() + "/about/about.html",
                shadowOf(view).getLastLoadedUrl());
    }

    /** Signs up, is made VIP on the server, then signs in again from the login screen. */
    private static Activity vipHome(String phone) throws Exception {
        AppTestSupport.signUp(phone, "Vip");
        AppTestSupport.server().grantVip(phone);
        return signIn(phone);
    }

    /** An existing user signs in with the phone number and its verify code; returns the home. */
    private static Activity signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = StartApp.start(new Intent(app, LoginActivity.class));
        AppTestSupport.click(login, R.id.phone);
        Activity phoneEdit = AppTestSupport.next(PhoneEditActivity.class);
        AppTestSupport.type(phoneEdit, R.id.et_phone, phone);
        CheckBox agreement = (CheckBox) phoneEdit.findViewById(R.id.check_box);
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        AppTestSupport.click(phoneEdit, R.id.next);
        Activity verify = AppTestSupport.next(VerifyCodeLoginActivity.class);
        AppTestSupport.type(verify, R.id.common_edit_text_view, AppTestSupport.server().getSmsCode(phone));
        Intent[] home = new Intent[1];
        AppTestSupport.waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        return StartApp.start(home[0]);
    }
}
