package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.fenbevia.foodDetect.behaviour.BehaviourTracker;
import com.fenbevia.foodDetect.db.DatabaseHelper;
import com.fenbevia.foodDetect.net.AsyncRequest;
import com.fenbevia.foodDetect.net.RequestCacheHelper;
import com.fenbevia.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: the backend stand-in on this machine, the app's start from its
 * launcher, waiting for the app's background requests, following the screens it opens, and
 * signing in through the app's own phone screens.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** The backend stand-in, started once on a free port of this machine. */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port. One server serves every test in this JVM.
            server = StubServer.start(0);
        }
        return server;
    }

    /** Points the manifest's SERVER_PATH setting at the stand-in, then starts the app. */
    public static Activity launch() throws Exception {
        // Must run before the app starts, so that the new application does not pick up objects
        // created by an earlier test.
        forgetEarlierTests();
        Application app = RuntimeEnvironment.getApplication();
        // The app reads SERVER_PATH from this package info's meta-data when it starts, so the
        // value must be set before StartApp.launch. It is host:port with no scheme.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("SERVER_PATH", "localhost:" + server().getPort());
        return StartApp.launch();
    }

    /**
     * Process-wide singletons outlive a test, while Robolectric gives each test a new application and new folders:
     * FileProvider's roots, the Glide instance, the local broadcasts (with the receivers of earlier screens), the
     * response cache, the database and the behaviour log start anew, as in a new process.
     */
    private static void forgetEarlierTests() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // With the static cleared, Glide builds a new instance on its next use.
        field(Glide.class, "glide").set(null, null);
        field(LocalBroadcastManager.class, "mInstance").set(null, null);
        ((LruCache<?, ?>) field(RequestCacheHelper.class, "responseCache").get(null)).evictAll();
        DatabaseHelper.getInstance().close();
        field(BehaviourTracker.class, "instance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // The names are private fields of the app and its libraries. If one is renamed, this
        // throws NoSuchFieldException and every launch fails.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The app's background requests finish and deliver to its screens: at a test's end, so that none reaches the
     * next test's main looper, or before a step that must not race a screen's loading.
     */
    public static void letTheRequestsFinish() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field(AsyncRequest.class, "EXECUTOR").get(null);
        // Idling the main looper can deliver answers whose handlers start new requests, so the
        // pool is checked again until it is idle with an empty queue.
        do {
            waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty());
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 30 s limit.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The looper is idled before each check so that callbacks posted by background threads
            // run first. The 20 ms sleep gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the next screen the app starts, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started screen is returned once.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return (T) StartApp.start(next[0]);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The phone screen: the number, the agreement ticked, next. */
    private static void enterPhone(String phone) throws Exception {
        Activity phoneEdit = next(com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity.class);
        type(phoneEdit, R.id.et_phone, phone);
        CheckBox agreement = (CheckBox) phoneEdit.findViewById(R.id.check_box);
        // performClick toggles the box, so it is clicked only when the box is unticked.
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        click(phoneEdit, R.id.next);
    }

    /** One call to the backend stand-in's API, with a JSON body or none; returns its answer. */
    public static String call(String method, String path, String json) throws Exception {
        // Goes straight to the server, bypassing the app and its cache.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        // The "\A" delimiter reads the whole stream as one token. An empty body returns "".
        try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** A new user signs up with a phone number through the app's login screens; returns the home. */
    public static Activity signUp(String phone, String name) throws Exception {
        Activity login = launch();
        click(login, R.id.phone);
        enterPhone(phone);
        Activity verify = next(com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeRegisterActivity.class);
        // The verification code is read from the server instead of from an SMS.
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        Activity nameEnter = next(com.fenbevia.foodDetect.concrete.entrance.login.mobile.UserNameEnterActivity.class);
        type(nameEnter, R.id.common_edit_text_view, name);
        click(nameEnter, R.id.submit);
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] home = new Intent[1];
        // Unlike next(), the class of the home screen is not checked here.
        waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        return StartApp.start(home[0]);
    }

    /**
     * The signed-up user with this phone number becomes a VIP: the server grants VIP and sets the
     * registration time, then the app signs out and in again by code (the app learns the VIP flag
     * at sign-in); returns the VIP home.
     */
    public static Activity signInVip(String phone, long regTime) throws Exception {
        server().grantVip(phone);
        server().setRegTime(phone, regTime);
        // Signing out makes the app open the login screen, which next() then picks up.
        com.fenbevia.foodDetect.util.AppUtil.logout();
        Activity login = next(com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity.class);
        click(login, R.id.phone);
        enterPhone(phone);
        // An already registered number leads to the login verify screen, not the register one.
        Activity verify = next(com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeLoginActivity.class);
        type(verify, R.id.common_edit_text_view, server().getSmsCode(phone));
        return next(com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity.class);
    }
}
