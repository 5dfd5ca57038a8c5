/*
 * Robolectric walkthrough of the app's launch path. start builds GuideActivity with a launcher
 * intent, then for up to six screens lets the app run, writes the screen and follows the next
 * activity the app started, pressing back when it started none. run advances the main looper in
 * small steps and brings up any service the app asked to start. write draws the decor view to a
 * PNG and lists its visible texts beside it.
 */
package com.app.one.clean;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.one.clean.main.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches GuideActivity from the launcher through the real application, lets
 * the splash route on and writes each screen reached as a PNG plus its visible texts under
 * target/screens/. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Keyed by class name, so a service started twice gets onStartCommand again instead of a
     * second onCreate.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(GuideActivity.class, intent).setup();
        // Stops after six screens, or when no activity with a component was started, so a loop
        // between screens can't run forever.
        for (int n = 1; screen != null && n <= 6; n++) {
            // Ads load on other threads: give them a moment before the screen is written.
            run(n == 1 ? 500 : 3000);
            Activity activity = screen.get();
            // Files are named by step number, then class name, so the n-th screen writes
            // n-Name.png and n-Name.txt in visiting order.
            write(activity, new File(dir, n + "-" + activity.getClass().getSimpleName()));
            run(2000);
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is followed only once.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null) {
                // A full-screen ad waits for the user: close it, as back does, and go on.
                activity.onBackPressed();
                // The old screen goes through pause, stop and destroy, so anything it starts while
                // closing is caught by the next check.
                screen.pause().stop().destroy();
                run(2000);
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // An intent without a component can't be built into an activity here, so it ends the
            // walk.
            screen = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup();
        }
    }

    /**
     * Lets the app run for the given time, in steps, so that work on other threads comes back;
     * services the app starts are created and started, as Android does.
     */
    private void run(long millis) throws Exception {
        // Each step sleeps 10 ms of real time so worker threads can post back, then moves the
        // looper clock 100 ms; 3000 ms is thus 30 steps.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent start;
            while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = start.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(
                            Class.forName(name).asSubclass(Service.class), start).create());
                }
                // The startId passed is the number of service classes seen so far, not a count of
                // starts.
                services.get(name).withIntent(start).startCommand(0, services.size());
            }
        }
    }

    private static void write(Activity activity, File base) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero width or height, which a view that
        // hasn't been laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            texts(root, texts);
        }
        System.out.println("screen: " + base.getName());
    }

    private static void texts(View view, PrintWriter out) {
        // A hidden view and everything below it are skipped, so the text file lists only what
        // shows.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
