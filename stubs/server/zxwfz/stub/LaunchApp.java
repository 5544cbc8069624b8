/*
 * Launcher, not part of the app and not a phone: starts the stand-in for the app's
 * backend and file server (BackendServer), opens WelcomeActivity in Robolectric as a phone would,
 * runs the main loop until the screen settles, prints the texts on screen (dialogs included) and
 * writes target/launch.png. Run: mvn -B test -Dtest=LaunchApp
 */
package zxwfz.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.zxwfz.ui.activity.other.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start();
        List<String> lines = new ArrayList<>();
        lines.add("backend stand-in: " + server.baseUrl());

        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Follow the screens the app opens by itself (a few at most), as a phone shows them.
        for (int hop = 0; hop < 3; hop++) {
            settle(activity);
            Intent next = activity.isFinishing() ? Shadows.shadowOf(activity).getNextStartedActivity() : null;
            if (next == null || next.getComponent() == null) break;
            lines.add(activity.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }

        int before = lines.size();
        lines.add("== screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "  ", lines);
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                dialogs.add(d);
                lines.add("== dialog: " + d.getClass().getName());
                texts(d.getWindow().getDecorView(), "  ", lines);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            lines.add("== toast: " + ShadowToast.getTextOfLatestToast());
        }

        File dir = new File("target");
        dir.mkdirs();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        if (width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }
        // The screen: the activity's window, then each dialog window over it (dimmed behind if it asks).
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        draw(activity.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.EXACTLY, null);
        for (int i = 0; i < dialogs.size(); i++) {
            WindowManager.LayoutParams lp = dialogs.get(i).getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dim amount of 0.6 gives alpha 153, so black at that alpha is painted over the
                // whole bitmap, including any dialog drawn before this one.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            View decor = dialogs.get(i).getWindow().getDecorView();
            draw(decor, canvas, width, height, View.MeasureSpec.AT_MOST, lp);
            Bitmap alone = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(alone));
            lines.add("dialog PNG: " + png(alone, new File(dir, "launch-dialog" + (i + 1) + ".png")));
        }
        lines.add("screen PNG: " + png(screen, new File(dir, "launch.png")));

        for (String line : lines) {
            System.out.println(line);
        }
        Files.write(new File(dir, "launch.txt").toPath(), lines, StandardCharsets.UTF_8);
        System.out.println("texts also in " + new File(dir, "launch.txt").getAbsolutePath());
        assertFalse("nothing on screen", lines.size() <= before + 1);
    }

    /** Runs the main loop until a dialog shows or the screen finishes, 5 s at most (requests are real HTTP). */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (activity.isFinishing() || showingDialog()) {
                break;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean showingDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return true;
        }
        return false;
    }

    private static void texts(View view, String indent, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String label = "";
            if (view.getId() != View.NO_ID) {
                try {
                    label = "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
                } catch (Exception e) {
                    // an id made in code has no name
                }
            }
            if (tv.getText().length() > 0) {
                out.add(indent + label + tv.getText());
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                out.add(indent + label + "(hint) " + tv.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws a window's root view onto the screen canvas, laying it out first if it has no size. */
    private static void draw(View root, Canvas canvas, int width, int height, int mode, WindowManager.LayoutParams lp) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // Each dialog's root is measured AT_MOST the screen size, and its layout params'
            // width, height and margins are not consulted, while Android's window manager sizes a
            // window from those params.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Rect place = new Rect(0, 0, root.getWidth(), root.getHeight());
        if (lp != null) {
            int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
            Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, place);
        }
        canvas.save();
        canvas.translate(place.left, place.top);
        root.draw(canvas);
        canvas.restore();
    }

    private static String png(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
