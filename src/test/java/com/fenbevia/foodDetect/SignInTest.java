/*
 * Robolectric tests that drive the sign-in flows screen by screen through the AppTestSupport
 * helpers, covering sign-up, login with a code, the wx button, a wrong code, resend, the home
 * chosen at start and a rejected token. The flows talk to a test server, reached through server(),
 * whose port also serves useCode. The tests read SMS codes from that server instead of receiving
 * messages, and they grant VIP status there. After each test, the shared helper is called so that
 * work the screens started can finish before the next test.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.UserNameEnterActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeRegisterActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.wxapi.WXEntryActivity;
import com.umeng.socialize.handler.UMWXHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.launch;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.signUp;
import static com.fenbevia.foodDetect.AppTestSupport.type;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs after every test and hands over to the AppTestSupport helper of the same name.
     */
    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    @Test
    public void newNumberSignsUpAndOpensTheHome() throws Exception {
        // A number with no account goes through registration, and without VIP the flow ends on
        // NonVipMainActivity.
        Activity home = AppTestSupport.signUp("13800000001", "Ann");
        assertEquals(NonVipMainActivity.class, home.getClass());
    }

    @Test
    public void registeredNumberLogsInWithItsCode() throws Exception {
        signUp("13800000002", "Bob");
        // The account stays on the server after logout, so this number now takes the login path
        // and reaches VerifyCodeLoginActivity through codeScreen. next(LoginActivity.class) picks
        // up the login screen shown after logout.
        AppUtil.logout();
        Activity verify = codeScreen(next(LoginActivity.class), "13800000002");
        // The code comes straight from the test server for this number, so no message has to be
        // received.
        type(verify, R.id.common_edit_text_view, server().getSmsCode("13800000002"));
        next(NonVipMainActivity.class);
        // A non-empty stored token shows that the login saved a session.
        assertFalse(new UserPrefs(RuntimeEnvironment.getApplication()).getToken().isEmpty());
    }

    @Test
    public void weChatLoginWithTheStandInsCodeOpensTheHome() throws Exception {
        Activity login = launch();
        // Sets the auth code the handler returns for the next authorization; the cancelled test
        // below leaves it unset.
        UMWXHandler.setNextAuthCode("wx-code-j5");
        click(login, R.id.wx);
        next(WXEntryActivity.class);
        next(NonVipMainActivity.class);
        // The login screen must finish once the home screen opens.
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledWeChatLoginStaysOnTheLoginScreen() throws Exception {
        Activity login = launch();
        click(login, R.id.wx);
        next(WXEntryActivity.class);
        // With no auth code set, the flow ends in a toast, and waitFor polls until it appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("非法的微信授权code", ShadowToast.getTextOfLatestToast());
        // No further screen was started and the login screen stays open, so the user can try
        // again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndTheUserRetypes() throws Exception {
        signUp("13800000003", "Cid");
        AppUtil.logout();
        Activity verify = codeScreen(next(LoginActivity.class), "13800000003");
        String code = server().getSmsCode("13800000003");
        // The wrong code always differs from the real one: if the real code is "0000" the test
        // types "1111", otherwise it types "0000".
        type(verify, R.id.common_edit_text_view, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code neither opens a screen nor closes the code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(verify.isFinishing());
        // The real code typed on the same screen still succeeds after the failed attempt.
        type(verify, R.id.common_edit_text_view, code);
        next(NonVipMainActivity.class);
    }

    @Test
    public void nextNeedsElevenDigitsAndTheAgreementWhoseLinkOpensTheProtocol() throws Exception {
        click(launch(), R.id.phone);
        PhoneEditActivity phoneEdit = next(PhoneEditActivity.class);
        TextView nextButton = (TextView) phoneEdit.findViewById(R.id.next);
        CheckBox agreement = (CheckBox) phoneEdit.findViewById(R.id.check_box);
        // The agreement box starts out checked.
        assertTrue(agreement.isChecked());
        // Ten digits leave Next disabled.
        type(phoneEdit, R.id.et_phone, "1380000000");
        assertFalse(nextButton.isEnabled());
        // Eleven digits with a leading 2 are rejected too, so length alone does not enable Next.
        type(phoneEdit, R.id.et_phone, "23800000000");
        assertFalse(nextButton.isEnabled());
        // Eleven digits with a leading 1 and the box checked enable Next.
        type(phoneEdit, R.id.et_phone, "13800000004");
        assertTrue(nextButton.isEnabled());
        // Unchecking the agreement disables Next, and checking it again restores it.
        agreement.performClick();
        assertFalse(nextButton.isEnabled());
        agreement.performClick();
        assertTrue(nextButton.isEnabled());

        TextView words = (TextView) phoneEdit.findViewById(R.id.common_text_view);
        // The agreement text carries clickable spans, and the first span is taken as the protocol
        // link.
        ClickableSpan[] links = ((Spanned) words.getText()).getSpans(0, words.length(), ClickableSpan.class);
        links[0].onClick(words);
        BaseWebActivity web = next(BaseWebActivity.class);
        // Only the end of the URL is compared, so the host part does not matter.
        assertTrue(web.getIntent().getStringExtra(BaseWebActivity.EXTRA_URL).endsWith("/protocol/protocol.html"));
    }

    @Test
    public void resendAfterTheCountdownAsksForANewCode() throws Exception {
        String phone = "13800000005";
        Activity login = launch();
        click(login, R.id.phone);
        Activity phoneEdit = next(PhoneEditActivity.class);
        type(phoneEdit, R.id.et_phone, phone);
        click(phoneEdit, R.id.next);
        Activity verify = next(VerifyCodeRegisterActivity.class);
        TextView resend = (TextView) verify.findViewById(R.id.tv_notGet);
        // Resend stays disabled while the countdown started by sending the code runs.
        assertFalse(resend.isEnabled());
        // Moving the main looper's clock on by 31 seconds ends the first countdown without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        // the code is used up elsewhere, so only a new RegStatusRequest can bring one
        useCode(phone, server().getSmsCode(phone));
        // With the code used up, any code seen from now on can only come from the resend.
        assertNull(server().getSmsCode(phone));
        resend.performClick();
        // Polls until the resend request has made the server issue a new code.
        waitFor(() -> server().getSmsCode(phone) != null);
        assertFalse(resend.isEnabled());
        // The resend starts a fresh countdown whose label shows 60 seconds.
        assertTrue(resend.getText().toString().contains("(60 秒)"));
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        // The number still has no finished account, so the new code leads to the name screen of
        // registration.
        next(UserNameEnterActivity.class);
    }

    @Test
    public void storedSessionDecidesVipOrNonVipHomeAtTheNextStart() throws Exception {
        signUp("13800000006", "Dee");
        // Clearing the AppManager session while the prefs stay in place makes launch() decide from
        // stored data, as on a new start.
        AppManager.getInstance().clearUserSession();
        assertEquals(NonVipMainActivity.class, launch().getClass());

        // VIP is granted on the server, then the user logs in again so that the new status reaches
        // the stored session and VipMainActivity opens.
        server().grantVip("13800000006");
        AppUtil.logout();
        Activity verify = codeScreen(next(LoginActivity.class), "13800000006");
        type(verify, R.id.common_edit_text_view, server().getSmsCode("13800000006"));
        next(VipMainActivity.class);
        AppManager.getInstance().clearUserSession();
        assertEquals(VipMainActivity.class, launch().getClass());

        AppUtil.logout();
        AppManager.getInstance().clearUserSession();
        // After logout and a cleared session nothing is stored, so the start ends on the login
        // screen.
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void invalidTokenLogsOutToTheLoginScreen() throws Exception {
        String phone = "13800000007";
        click(launch(), R.id.phone);
        Activity phoneEdit = next(PhoneEditActivity.class);
        type(phoneEdit, R.id.et_phone, phone);
        click(phoneEdit, R.id.next);
        Activity verify = next(VerifyCodeRegisterActivity.class);
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        Activity nameEnter = next(UserNameEnterActivity.class);
        // Swaps the stored token for one the server does not accept, just before the name is
        // submitted.
        new UserPrefs(RuntimeEnvironment.getApplication()).setToken("expired-token");
        type(nameEnter, R.id.common_edit_text_view, "Eve");
        click(nameEnter, R.id.submit);
        next(LoginActivity.class);
        // The logout caused by the rejected token leaves the stored token as the empty string.
        assertEquals("", new UserPrefs(RuntimeEnvironment.getApplication()).getToken());
    }

    /** From the login screen, through the phone screen to the code screen of a registered number. */
    private static Activity codeScreen(Activity login, String phone) throws Exception {
        click(login, R.id.phone);
        Activity phoneEdit = next(PhoneEditActivity.class);
        type(phoneEdit, R.id.et_phone, phone);
        click(phoneEdit, R.id.next);
        // Only a number with an account gets VerifyCodeLoginActivity here; a new number gets
        // VerifyCodeRegisterActivity, as in the resend test.
        return next(VerifyCodeLoginActivity.class);
    }

    /** Signs in with this code at the server directly, as another device would. */
    private static void useCode(String phone, String code) throws Exception {
        // The URL is built from the test server's port, so the request reaches the same server the
        // app uses.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server().getPort()
                + "/api/v1/user/vcode").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"mobile\":\"" + phone + "\",\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Asserting 200 here makes a rejected code fail at this point rather than later at the
        // check that no code is left.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
