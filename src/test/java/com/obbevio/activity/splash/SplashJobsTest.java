/*
 * Launches SplashActivity and reads the intent it starts next, checking that it routes to
 * TutorialActivity, WizardActivity or LandingActivity by session state and forwards push extras.
 * The session is logged out by clearing the static token in setUp and logged in with logIn, while
 * toast and finishing helpers come from LoginJobsTest. Some tests also use idleUntil to wait for
 * the splash's background work: the brand sync and the advertising-id post.
 */
package com.obbevio.activity.splash;

import android.content.Context;
import android.content.Intent;

import com.obbevio.AppTestBase;
import com.obbevio.CoreTest;
import com.obbevio.ObbeVioSession;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.fragment.register.LoginJobsTest;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher routes by session state and launch extras.
 */
public class SplashJobsTest extends AppTestBase {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // The token is static and outlives each test instance, so clearing it stops an earlier
        // login from changing the route.
        ObbeVioSession.mAccessToken = null;
        LoginJobsTest.clearToasts();
        mContext = RuntimeEnvironment.getApplication();
    }

    private Intent launcherIntent() {
        // This is the intent a home-screen launch uses, so it carries no push extras.
        return mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
    }

    @Test
    public void loggedOutUserIsSyncedThenSentToTutorial() throws Exception {
        SplashActivity splash = launch(launcherIntent());
        Intent next = nextStarted(splash);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The sync completes on an io() thread, which starts the tutorial, then finishes.
        idleUntil(LoginJobsTest.finishing(splash));
        BrandDao brandDao = CoreTest.provided("provideBrandDaoProvider");
        // The stub backend serves ten brands, and the logged-out sync stores all of them in the
        // local database.
        assertEquals(10, brandDao.getAllAsObservable().toBlocking().single().size());
    }

    @Test
    public void loggedOutPushLaunchForwardsItsExtrasToTutorial() throws Exception {
        SplashActivity splash = launch(SplashActivity.getIntent(mContext, true, "discount_search", "7"));
        Intent next = nextStarted(splash);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_KEY names the extra that holds the pushed value, so "7" is stored under
        // "discount_search".
        assertTrue(next.getBooleanExtra("IS_PUSH", false));
        assertEquals("discount_search", next.getStringExtra("EXTRA_KEY"));
        assertEquals("7", next.getStringExtra("discount_search"));
        launch(next);
        // A tutorial opened by a logged-out push first asks the user to log in.
        assertEquals("Ingrese sus credenciales para acceder", LoginJobsTest.toasts().get(0));
    }

    @Test
    public void failedSyncStillGoesOnToTutorial() throws Exception {
        // With the backend down the sync fails, but the routing still reaches the tutorial and the
        // splash still finishes.
        BackendServer.stop();
        SplashActivity splash = launch(launcherIntent());
        Intent next = nextStarted(splash);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        idleUntil(LoginJobsTest.finishing(splash));
    }

    @Test
    public void userWithWizardPendingIsSentToWizard() throws Exception {
        // On the stub backend this account has not completed the wizard.
        logIn("bruno@ofertas.example", "bruno123");
        SplashActivity splash = launch(launcherIntent());
        Intent next = nextStarted(splash);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserIsSentToLanding() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        SplashActivity splash = launch(launcherIntent());
        Intent next = nextStarted(splash);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!next.getBooleanExtra("IS_PUSH", false));
    }

    @Test
    public void loggedInSplashLeftDuringItsDelayGoesOnToLanding() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        // Pausing and resuming during the splash delay must not drop the pending navigation.
        controller.pause().resume();
        Intent next = nextStarted(controller.get());
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInLaunchSendsTheAdvertisingIdOnceThenOnlyWhenItChanges() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        final SplashActivity first = launch(launcherIntent());
        // Waiting until the id is stored makes sure the first launch's post has happened before
        // the second launch runs with the same id.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.mSession.getAdvertisingId() != null;
            }
        });
        nextStarted(launch(launcherIntent()));
        // The second launch found an unchanged id, so the count is still one.
        assertEquals(1, Collections.frequency(BackendServer.getBackend().getRequests(), "POST /user/42/advertising"));
        // commit() writes synchronously, so the next launch already reads the new id.
        mContext.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE).edit().putString("id", "otro-id").commit();
        launch(launcherIntent());
        // Waiting until the session holds the new id makes sure the third launch's work is done
        // before the posts are counted.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "otro-id".equals(first.mSession.getAdvertisingId());
            }
        });
        assertEquals(2, Collections.frequency(BackendServer.getBackend().getRequests(), "POST /user/42/advertising"));
    }

    @Test
    public void loggedInPushLaunchForwardsItsExtrasToLanding() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        SplashActivity splash = launch(SplashActivity.getIntent(mContext, true, "brand_search", "3"));
        Intent next = nextStarted(splash);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_PUSH", false));
        // The value is read through the key that EXTRA_KEY names, so the check holds whichever key
        // the landing uses.
        assertEquals("3", next.getStringExtra(next.getStringExtra("EXTRA_KEY")));
    }
}
