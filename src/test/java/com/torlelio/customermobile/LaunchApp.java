/*
 * Runs as a JUnit test under Robolectric, with native graphics and a 360x640 dp xhdpi screen.
 * @BeforeClass starts BackendStub, loads the answer file and publishes the stub's address in the
 * backend.url system property. launch then finds the launcher activity, drives it to resumed,
 * prints every shown text with its id and bounds, and draws the decor view into a PNG. main runs
 * the same class through JUnitCore outside a test runner.
 */
package com.torlelio.customermobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Starts the program" on the host: starts the backend stand-in with the data in
 * src/test/resources/launch-data/answers.json, launches the manifest's MAIN/LAUNCHER activity under
 * Robolectric, prints the visible texts and saves a PNG of the window.
 *
 * <pre>
 *   mvn test -Dtest=LaunchApp                      # PNG in target/screenshots/launch.png
 *   (or main() = JUnitCore, see README)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /** JUnitCore route: {@code mvn test-compile exec:exec@launch} or {@code exec:java@launch-in-maven}. */
    public static void main(String[] args) {
        // JUnitCore.runClasses prints nothing by itself, so failures are printed here with full
        // traces.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("LaunchApp: " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        // Robolectric's "SDK 35 Main Thread" is not a daemon thread: without exit() the JVM stays up.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start();
        backend.load(new File("src/test/resources/launch-data/answers.json"));
        // Set in @BeforeClass, so the property is in place before launch builds the activity.
        System.setProperty("backend.url", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent is passed to buildActivity, so the activity receives the launch intent a
        // device would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the tasks posted to the main thread during start-up, so the printed texts and the
        // screenshot reflect them.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("Window " + root.getWidth() + "x" + root.getHeight() + " px; visible texts:");
        printTexts(root);

        // At xhdpi, 1 dp is 2 px, so a decor view filling the 360x640 dp screen gives a 720 x 1280
        // px bitmap; a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot system property overrides the output path; the relative default resolves
        // against the working directory.
        File out = new File(System.getProperty("screenshot", "target/screenshots/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out + " (" + out.length() + " bytes)");
    }

    private static void printTexts(View v) {
        // isShown is false when this view or any ancestor is not VISIBLE, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            // Views without an id print empty brackets.
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("  [" + id + "] \"" + ((TextView) v).getText() + "\" at " + r.toShortString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
