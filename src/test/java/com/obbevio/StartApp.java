/*
 * Drives the app by hand instead of asserting anything. It starts the backend replacement on its
 * default port and launches the manifest's launcher activity. It then follows each activity the
 * current screen starts: the old screen is paused and stopped, the new one is set up and its
 * visible texts are printed. The loop polls the application's started-activity queue about every
 * 100 ms of wall time until the time limit, and the backend is stopped in finally even when a
 * screen throws.
 */
package com.obbevio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevio.stubs.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the backend replacement, then the manifest's launcher under Robolectric. Each
 * screen the app moves on to by itself is started in turn and printed (activity and visible
 * texts) until -Dstart.seconds (default 20) have passed. Not a test: run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> screen = null;
            // Integer.getInteger reads the start.seconds system property and falls back to 20; for
            // example, -Dstart.seconds=5 gives a 5000 ms limit.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
            while (System.currentTimeMillis() < end) {
                if (next != null) {
                    if (screen != null) {
                        screen.pause().stop();
                    }
                    // setup runs create, start, resume and visible. Idling 500 ms of looper time
                    // then lets posted work settle before the screen is printed.
                    screen = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    print(screen.get());
                }
                // The looper clock is advanced and the thread sleeps in wall time so background
                // threads can deliver their results. getNextStartedActivity returns null when
                // nothing new was started, and the current screen is then kept.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            BackendServer.stop();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and all of its subtree are skipped. A TextView counts only if it has text
        // and getGlobalVisibleRect finds some part of it on screen.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
