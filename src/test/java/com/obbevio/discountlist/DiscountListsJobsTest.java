package com.obbevio.discountlist;

import android.content.Intent;
import android.widget.EditText;

import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class DiscountListsJobsTest extends AppTestBase {

    /** Logs ana in through LoginActivity and opens the landing screen as Splash does after it. */
    static LandingActivity loginAndLand() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("ana@ofertas.example");
        ((EditText) login.findViewById(R.id.input_password)).setText("ana12345");
        login.findViewById(R.id.submit).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void probe() throws Exception {
        LandingActivity landing = loginAndLand();
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dump(landing.getWindow().getDecorView(), "");
        System.out.println("REQS " + BackendServer.getBackend().getClass());
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == 0 ? "" : " [" + v.getVisibility() + "]") + t);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
