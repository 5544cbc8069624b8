package com.example.zxwfz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.ui.activity.user.LoginActivity;
import com.radish.framelibrary.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import zxwfz.stub.BackendServer;

/** Shared steps of the tests: the backend stand-in, waiting on the main loop, finding views by text. */
public final class TestSupport {
    /**
     * Credentials of the seed's user u1001, 张三.
     */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** The backend stand-in with its seed data, reached through the zxwfz.server setting. */
    public static BackendServer server() {
        // Reset after starting, so every caller begins from the seed data.
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    /** Runs the main loop until the condition holds; network replies arrive on other threads. */
    public static void await(String what, BooleanSupplier condition) {
        // A 10-second cap, so a reply that never comes fails the test instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idles the main looper before each check, so callbacks posted from network threads
            // have run.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause gives network threads time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Lets the main loop and the network settle for a while, for checks that nothing happened. */
    public static void settle() {
        // A fixed 700 ms. Anything that happens later than this goes unseen.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Depth-first; the first view whose whole text matches wins. Returns null when none matches.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, then lets the main loop run (butterknife re-arms clicks there). */
    public static void click(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A release button: taps closer than 500 ms count as one (NoDoubleClickUtils). */
    public static void clickRelease(Activity activity) {
        try {
            // 550 ms is beyond the 500 ms window, so two release taps in a row both count.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(activity.findViewById(R.id.id_btn_release));
    }

    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The decor view, so findText searches the dialog's whole window.
        return dialog.getWindow().getDecorView();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity as a person would; tokens and the user's fields are then stored. */
    public static void logIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.id_et_username, USER);
        type(login.get(), R.id.id_et_password, PASSWORD);
        click(login.get().findViewById(R.id.id_btn_login));
        // Waits both for the screen to close and for a stored userId.
        await("login", () -> login.get().isFinishing()
                && !"".equals(SPUtils.get(JGApplication.context, "userId", "")));
    }

    /** A picture on the device's shared storage, where the pickers look. */
    public static File picture(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 JPEG at quality 90: real image bytes that decoders can read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A video clip of the given length on shared storage, with a first frame. */
    public static File video(String name, long millis) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are not a video. Duration and first frame come from the shadow's metadata.
            out.write(new byte[64]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // Robolectric's getFrameAtTime() looks the frame up at time 1.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** The screen the activity started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike the test's own next(), this does not wait. It fails if nothing has been started
        // yet.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
