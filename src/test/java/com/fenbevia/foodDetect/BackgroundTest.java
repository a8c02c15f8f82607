package com.fenbevia.foodDetect;

import android.app.Activity;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.util.AppUtils;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static List<String> lines(File file) throws Exception {
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
    }

    /** The user leaves the home screen and comes back to it. */
    private static void leaveAndReturn(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
    }

    @Test
    public void screenEventsAreLoggedAsJsonLinesAndUploadedOnceTheFileIsBigEnough() throws Exception {
        Activity home = AppTestSupport.signUp("13800001301", "Bea");
        assertTrue(TCAgent.getPages().contains("start/record_non_vip"));
        final File log = new File(AppUtils.getLogDir(), "bh_log");
        final int before = lines(log).size();
        click(home, R.id.mine_tab);
        waitFor(() -> lines(log).size() == before + 1);
        JSONObject line = new JSONObject(lines(log).get(before));
        assertEquals("record_non_vip", line.getString("page"));
        assertEquals("goto_my", line.getString("op"));
        assertEquals(AppManager.getInstance().getUid(), line.getString("uuid"));
        assertEquals("1", line.getString("pf"));
        assertEquals(0, line.getInt("vip"));

        final int uploaded = server().getLogEntries();
        while (log.length() < 50000L) {
            click(home, R.id.mine_tab);
            final int count = lines(log).size();
            waitFor(() -> lines(log).size() > count);
        }
        final int count = lines(log).size();
        leaveAndReturn(home);
        waitFor(() -> server().getLogEntries() == uploaded + count && log.length() == 0);
    }
}
