/*
 * Robolectric tests of the app's background work: behaviour log lines written on screen events and
 * their upload, the analytics log, cache folder trimming at start, a cached answer shown offline,
 * stored init parameters and the manifest's services. Each test signs up a new user through
 * AppTestSupport against the local StubServer. It sets server state by direct HTTP calls, then
 * drives screens and polls files, the database or the server until the expected state appears. The
 * @After step drains the app's request executor so that no answer lands in the next test.
 */
package com.fenbevia.foodDetect;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenbevia.baseframe.application.CacheFileManager;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.behaviour.BehaviourTracker;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.db.DatabaseHelper;
import com.fenbevia.foodDetect.service.DownloadApkService;
import com.fenbevia.foodDetect.service.MusicService;
import com.fenbevia.foodDetect.service.SilentApkService;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.util.AppUtils;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What runs behind the screens (behaviour log, app log, caches, init parameters, services). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * This runs after every test, even a failed one, so a late response from one test cannot reach
     * the main looper of the next.
     */
    @After
    public void letTheRequestsFinish() throws Exception {
        AppTestSupport.letTheRequestsFinish();
    }

    private static List<String> lines(File file) throws IOException {
        // A missing file counts as empty, so polls that run before the first write see zero lines
        // instead of throwing.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    /** A new user who signs up (their lines carry their uuid), then becomes a VIP and signs in again; returns the VIP home. */
    private static Activity vipHome(String phone) throws Exception {
        Activity home = AppTestSupport.signUp(phone, "Vic");
        File log = behaviourLog();
        // The first line written after this count belongs to the click below.
        int before = lines(log).size();
        click(home, R.id.mine_tab);
        waitFor(() -> lines(log).size() > before);
        // The line written at sign-up must carry the uid of that session, and this is checked
        // before signInVip signs out and back in.
        assertEquals(AppManager.getInstance().getUid(), new JSONObject(lines(log).get(before)).getString("uuid"));
        return AppTestSupport.signInVip(phone, System.currentTimeMillis());
    }

    /** The file the app's behaviour tracker appends to (fixed when the tracker is first made). */
    private static File behaviourLog() throws Exception {
        // The private field is read by reflection from the current tracker instance;
        // AppTestSupport.launch resets that instance between tests.
        Field path = BehaviourTracker.class.getDeclaredField("logFilePath");
        path.setAccessible(true);
        return new File((String) path.get(BehaviourTracker.getInstance()));
    }

    /** Arranges the server's state as the signed-in user: one API call, returning the answer. */
    private static String call(String method, String path, String type, byte[] body) throws IOException {
        // Requests go to the /api/v1 prefix of the local server with the token the app holds, so
        // the server treats them as the signed-in user's.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server().getPort() + "/api/v1" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", AppManager.getInstance().getToken());
        connection.setRequestProperty("Content-Type", type);
        // Output is always enabled and a body is always written; the callers here pass an empty
        // array.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream; with a non-empty buffer,
        // read never returns 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The user leaves the home screen and comes back to it. */
    private static void leaveAndReturn(Activity activity) {
        // Runs the return from the background in the platform's order, pause through resume, so
        // the code the home runs on its return executes as it would on a device.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
    }

    @Test
    public void screenEventsAreLoggedAsJsonLinesAndUploadedOnceTheFileIsBigEnough() throws Exception {
        // vipHome has already written one line. TCAgent records the start of the VIP home page as
        // start/record_vip.
        Activity home = vipHome("13800001301");
        assertTrue(TCAgent.getPages().contains("start/record_vip"));
        final File log = behaviourLog();
        final int before = lines(log).size();
        click(home, R.id.mine_tab);
        // One click writes exactly one JSON line.
        waitFor(() -> lines(log).size() == before + 1);
        JSONObject line = new JSONObject(lines(log).get(before));
        assertEquals("record_vip", line.getString("page"));
        assertEquals("goto_my", line.getString("op"));
        assertEquals(AppManager.getInstance().getUid(), line.getString("uuid"));
        assertEquals(1, line.getInt("vip"));
        assertEquals("1", line.getString("pf"));
        assertTrue(line.getLong("time") > 0);
        assertTrue(TCAgent.getEvents().contains("record_vip/goto_my"));

        // Under 50000 bytes a return to the home uploads nothing and keeps the lines.
        final int uploaded = server().getLogEntries();
        // The file is still small here. A click follows, so reaching two new lines shows that
        // nothing was cleared.
        leaveAndReturn(home);
        click(home, R.id.mine_tab);
        waitFor(() -> lines(log).size() == before + 2);
        // Had the check uploaded, its clear (queued behind the first click) would leave one line.
        click(home, R.id.mine_tab);
        // The wait ends on any change rather than on +3, so a cleared file holding one line would
        // also end it and fail the next assertion.
        waitFor(() -> lines(log).size() != before + 2);
        assertEquals(before + 3, lines(log).size());
        assertEquals(uploaded, server().getLogEntries());

        // Clicks until the file reaches the 50000-byte size at which a return uploads. Each pass
        // waits for its line, so clicks never outrun the writes.
        while (log.length() < 50000L) {
            final int count = lines(log).size();
            click(home, R.id.mine_tab);
            waitFor(() -> lines(log).size() > count);
        }
        // The number of lines the next upload must add to the server's entry count, one entry per
        // line.
        final int count = lines(log).size();
        leaveAndReturn(home);
        // The upload must both post all these lines and empty the file.
        waitFor(() -> server().getLogEntries() == uploaded + count && log.length() == 0);
        // A second upload sends only the lines written since the first.
        click(home, R.id.mine_tab);
        // After the clear, a single click leaves a file of one line.
        waitFor(() -> lines(log).size() == 1);
        // uploadLog is called directly with 1. The server count grows by exactly one, so lines
        // sent by the first upload are not sent again.
        BehaviourTracker.getInstance().uploadLog(1);
        waitFor(() -> log.length() == 0);
        assertEquals(uploaded + count + 1, server().getLogEntries());
        // Destroying the home records the end of its page with TCAgent.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertTrue(TCAgent.getPages().contains("end/record_vip"));
    }

    @Test
    public void theAppsStartAndItsRequestsAreWrittenToTheCacheLogFolder() throws Exception {
        // Sign-up makes requests, including the registration-status check for this phone, which
        // the analytics logger writes.
        AppTestSupport.signUp("13700000123", "Lo");
        // The analytics log lives in a log subfolder of the cache's log directory.
        File file = new File(CacheFileManager.getInstance().getLogDirPath().concat("/log"), "analytics.log");
        List<String> lines = lines(file);
        // Each line is a number, an event kind and a detail, separated by |. The app-start line
        // carries the package name.
        assertTrue(lines.stream().anyMatch(l -> l.matches("\\d+\\|app_start\\|com\\.fenbevia\\.foodDetect")));
        assertTrue(lines.stream().anyMatch(
                l -> l.matches("\\d+\\|request\\|http://localhost:\\d+/api/v\\d/user/reg-status/13700000123.*\\|")));
    }

    @Test
    public void theSplashTrimsTheOldestHalfOfFullCacheFolders() throws Exception {
        // The folders are filled before launch because the trimming runs when the app starts.
        File detect = new File(AppUtils.getDetectCacheDir());
        File share = new File(AppUtils.getShareCacheDir());
        detect.mkdirs();
        share.mkdirs();
        long now = System.currentTimeMillis();
        // Twenty one-byte files: d0 is the oldest at 20 minutes and d19 the newest at 1 minute.
        for (int i = 0; i < 20; i++) {
            File file = new File(detect, "d" + i);
            Files.write(file.toPath(), new byte[]{1});
            file.setLastModified(now - (20 - i) * 60000L);
        }
        // Six .tmp files aged 20 down to 15 minutes, with s0 the oldest.
        for (int i = 0; i < 6; i++) {
            File file = new File(share, "s" + i + ".tmp");
            Files.write(file.toPath(), new byte[]{1});
            file.setLastModified(now - (20 - i) * 60000L);
        }
        // Two images an hour old, older than every .tmp file, one with a lower-case and one with
        // an upper-case extension.
        Files.write(new File(share, "old.jpg").toPath(), new byte[]{1});
        new File(share, "old.jpg").setLastModified(now - 3600000L);
        Files.write(new File(share, "old.PNG").toPath(), new byte[]{1});
        new File(share, "old.PNG").setLastModified(now - 3600000L);

        AppTestSupport.launch();
        // Detect keeps its newer half, 10 of 20. Share drops the oldest half of its six .tmp
        // files, s0 to s2, and keeps both images even though they are older, whatever the case of
        // their extension.
        waitFor(() -> detect.list().length == 10 && share.list().length == 5);
        for (int i = 10; i < 20; i++) {
            assertTrue(new File(detect, "d" + i).exists());
        }
        List<String> kept = Arrays.asList(share.list());
        assertTrue(kept.containsAll(Arrays.asList("s3.tmp", "s4.tmp", "s5.tmp", "old.jpg", "old.PNG")));
    }

    @Test
    public void aCachedAnswerIsShownWhenTheServerCannotBeReached() throws Exception {
        String phone = "13800001302";
        AppTestSupport.signUp(phone, "O'Cas");
        // Two shares made as the signed-up user; the VIP home later shows 2 in record_integral for
        // them.
        call("POST", "/share", "application/json", new byte[0]);
        call("POST", "/share", "application/json", new byte[0]);
        final Activity online = AppTestSupport.signInVip(phone, System.currentTimeMillis());
        waitFor(() -> "2".equals(((TextView) online.findViewById(R.id.record_integral)).getText().toString()));
        // The stored answer is keyed by the full request url, which here has no query.
        String url = "http://localhost:" + server().getPort() + "/api/v1/user";
        assertTrue(DatabaseHelper.getInstance().getResponseData(url).contains("\"score\":2"));
        // The apostrophe in the name must come back unchanged from the stored answer.
        assertTrue(DatabaseHelper.getInstance().getResponseData(url).contains("\"name\":\"O'Cas\""));

        // The default selector is kept so finally can restore it for the tests that follow in the
        // same JVM.
        ProxySelector network = ProxySelector.getDefault();
        // Every url now goes through an HTTP proxy at port 1 on this machine, so the app's
        // requests cannot reach the server.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // The relaunched app is still signed in and opens the VIP home directly.
            final Activity offline = AppTestSupport.launch();
            assertEquals(VipMainActivity.class, offline.getClass());
            // With no server reachable, the score of 2 comes from the answer stored earlier.
            waitFor(() -> "2".equals(((TextView) offline.findViewById(R.id.record_integral)).getText().toString()));
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    @Test
    public void theServersInitParametersAreStoredWithTheirDefaultsAndReadBackByKey() throws Exception {
        AppTestSupport.signUp("13800001303", "Ida");
        // Polls until getBowlToDishRatio returns 67, which happens once the init parameters sent
        // at sign-up are stored.
        waitFor(() -> AppUtil.getBowlToDishRatio() == 67);
        // resourceDomain holds the server's own base url with a trailing slash.
        assertEquals("http://localhost:" + server().getPort() + "/", DatabaseHelper.getInstance().getParamValue("resourceDomain"));
        // Each sys_param row keeps a default next to its value. For bowlToDishRatio the default is
        // 0, while the value read back above is 67.
        android.database.Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT def_value FROM sys_param WHERE key_text = ?", new String[]{"bowlToDishRatio"});
        assertTrue(cursor.moveToFirst());
        assertEquals("0", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void theServicesAreRegisteredInTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> service : Arrays.asList(DownloadApkService.class, SilentApkService.class, MusicService.class)) {
            // getServiceInfo throws NameNotFoundException for a service the manifest does not
            // declare, so any unregistered service fails the test.
            assertEquals(service.getName(), app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0).name);
        }
    }
}
