package com.fenbevia.foodDetect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.mine.EditNameActivity;
import com.fenbevia.foodDetect.concrete.mine.MineArchivesActivity;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.widget.CommonItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.fenbevia.foodDetect.AppTestSupport.click;
import static com.fenbevia.foodDetect.AppTestSupport.next;
import static com.fenbevia.foodDetect.AppTestSupport.server;
import static com.fenbevia.foodDetect.AppTestSupport.signUp;
import static com.fenbevia.foodDetect.AppTestSupport.type;
import static com.fenbevia.foodDetect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the mine tab (avatar, profile archive, name, phone and WeChat binding, evaluation, settings, other rows). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    // ---- job 1: avatar ----

    @Test
    public void albumPhotoIsCroppedUploadedAndBecomesTheUsersIcon() throws Exception {
        FragmentActivity home = (FragmentActivity) signUp("13800010001", "Ava");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.mine_tab);
        click(home, R.id.user_icon);
        option(home, R.id.btn_id_2);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("album"))));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        crop(crop);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = account().getAvatar();
        assertTrue(icon, icon.startsWith("http://localhost:" + server().getPort() + "/files/"));
        assertTrue(profile().contains("\"icon\":\"" + icon + "\""));
    }

    // ---- job 2: profile archive and name ----

    @Test
    public void newNameIsSavedAndShownInTheArchive() throws Exception {
        Activity home = signUp("13800010011", "Nora");
        MineArchivesActivity archive = archive(home);
        assertEquals("Nora", right(archive, R.id.name));
        click(archive, R.id.name);
        EditNameActivity edit = next(EditNameActivity.class);
        type(edit, R.id.common_edit_text_view, "Nina");
        click(edit, R.id.common_header_right_text);
        waitFor(edit::isFinishing);
        shadowOf(archive).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Nina", right(archive, R.id.name));
        assertTrue(profile().contains("\"name\":\"Nina\""));
    }

    // ------------------------------------------------------------------ steps

    private static MineArchivesActivity archive(Activity home) throws Exception {
        click(home, R.id.mine_tab);
        click(home, R.id.mine_archives);
        return next(MineArchivesActivity.class);
    }

    private static String right(Activity activity, int row) {
        return ((CommonItemLayout) activity.findViewById(row)).getTextRight().getText().toString();
    }

    private static AccountPrefs account() {
        return new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid());
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The next activity the app started (without starting it). */
    private static Intent started() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Picks an option of the avatar dialog the screen shows (btn_id_0 camera, btn_id_2 album). */
    private static void option(FragmentActivity screen, int button) throws Exception {
        UploadAvatarFragment[] dialog = new UploadAvatarFragment[1];
        waitFor(() -> (dialog[0] = fragment(screen.getSupportFragmentManager(), UploadAvatarFragment.class)) != null
                && dialog[0].getView() != null);
        dialog[0].getView().findViewById(button).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            T child = fragment == null || !fragment.isAdded() ? null : fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A generated photo (a JPEG file) as the album or camera would hand it over. */
    private static File image(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg", RuntimeEnvironment.getApplication().getFilesDir());
        write(file, Color.RED);
        return file;
    }

    private static void write(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Plays the crop screen: writes a square image to the output the app asked for. */
    private static void crop(Intent crop) throws Exception {
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()), Color.BLUE);
    }

    /** The signed-in user's profile as the server reports it (GET /user). */
    private static String profile() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort()
                + "/api/v1/user?userUuid=" + AppManager.getInstance().getUid()).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
