package com.obbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() throws Exception {
        BackendServer.start(8089);
        try {
            Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
                if (next != null) { System.out.println("NEXT " + next); break; }
            }
        } finally {
            BackendServer.stop();
        }
    }
}
