package com.obbevio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obbevio.fragment.register.LoginActivity;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs the app under Robolectric against the backend replacement (stubs/backend) on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The port R.string.api_url and api_url_v2 point at. */
    public static final int PORT = 8089;

    @Before
    public void startBackend() throws Exception {
        // JVM-wide singletons outlive a test: the SuperToast queue (a toast left showing holds the
        // next ones back) and ButterKnife's click debouncing (off until a main-looper post runs).
        ReflectionHelpers.setStaticField(ManagerSuperToast.class, "mManagerSuperToast", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        BackendServer.start(PORT);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Idles the main looper until the condition holds, letting the Rx io() threads finish their
     * calls; fails after twenty seconds (a CI machine may have two busy cores).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Logs in through the app's login screen, as a user would have before. */
    public static void logIn(String email, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Starts (create, start, resume, visible) the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
