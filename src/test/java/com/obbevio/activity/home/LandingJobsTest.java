package com.obbevio.activity.home;

import android.content.Intent;
import android.widget.EditText;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.fragment.register.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class LandingJobsTest extends AppTestBase {

    @Before
    public void resetSession() {
        ObbeVioSession.mAccessToken = null;
    }

    @Test
    public void probe() throws Exception {
        long t = System.currentTimeMillis();
        logIn("ana@ofertas.example", "ana12345");
        System.out.println("LOGIN " + (System.currentTimeMillis() - t));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        System.out.println("NEXT " + next + " " + (System.currentTimeMillis() - t));
        LandingActivity landing = launch(next);
        System.out.println("LANDED " + (System.currentTimeMillis() - t));
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("FRAG " + landing.getSupportFragmentManager().getFragments());
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    static void logIn(String email, String password) throws Exception {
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
}
