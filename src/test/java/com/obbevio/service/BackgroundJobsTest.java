/*
 * Tests the app's background jobs end to end against the stub backend: push registration and
 * delivery, preference upload, error reports, forced logout, Mixpanel forwarding and the bookmark
 * migration. Each test logs in or lands through the LandingJobsTest helpers, triggers the job by
 * launching a screen, sending a broadcast or running an IntentService by hand, then polls the
 * backend's recorded requests or state with idleUntil and waitForRequests. setUp makes AsyncTasks
 * run inline and injects a never-started LandingActivity. Its fields are then read by reflection
 * through field, which reaches the session, Retrofit services and DAOs. Started services are taken
 * from Robolectric's queue with nextService, which discards the ones it skips.
 */
package com.obbevio.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.AppTestBase;
import com.obbevio.CoreTest;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.database.ErrorDao;
import com.obbevio.model.MDError;
import com.obbevio.model.User;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.push.PushIntentService;
import com.obbevio.stubs.backend.Backend;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import static com.obbevio.activity.home.LandingJobsTest.fromSplash;
import static com.obbevio.activity.home.LandingJobsTest.landAs;
import static com.obbevio.activity.home.LandingJobsTest.landAsGuest;
import static com.obbevio.activity.home.LandingJobsTest.prefs;
import static com.obbevio.activity.home.LandingJobsTest.waitForRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work the app does in the background: push registration and delivery,
 * preference upload, error reports, forced logout and the migration on upgrade.
 */
public class BackgroundJobsTest extends AppTestBase {

    /**
     * The requests in these tests use user id 42 for this account, as in
     * "/users/42/register_device".
     */
    private static final String ANA = "ana@ofertas.example";

    /** The app's own objects, as the component injects them into the home screen. */
    private LandingActivity mApp;

    @Before
    public void setUp() {
        // The token is static and would otherwise keep an earlier test's login.
        ObbeVioSession.mAccessToken = null;
        // The GCM registration task runs at once, so its request (or its absence) follows the launch.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the task on the calling thread, so it has finished by the time execute
                // returns.
                command.run();
            }
        });
        // Never created or shown. It only serves as a target for injection, so the tests can reach
        // the objects it receives.
        mApp = new LandingActivity();
        ObbeVioApplication.getAppComponent().inject(mApp);
    }

    @Test
    public void landingRegistersTheDeviceForPushOncePerAppVersion() throws Exception {
        landAs(ANA, "ana12345");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().contains("SETTING_GCM_TOKEN");
            }
        });
        // The token the app stored must be the only device the backend recorded for the user.
        String token = prefs().getString("SETTING_GCM_TOKEN", null);
        assertEquals(Collections.singletonList(token), backend().getDevices(ANA));
        assertEquals(4048000, prefs().getInt("SETTING_APP_VERSION_CODE", 0));

        // Registered for this version: the next home screen does not register again.
        openLanding();
        // A second platform request marks the second landing's startup as done. By then any new
        // registration would already have been sent, so the count can be checked.
        waitForRequests("GET /platform/android", 2);
        assertEquals(1, Collections.frequency(backend().getRequests(), "POST /users/42/register_device"));
        // A token stored by an older version is registered again.
        prefs().edit().putInt("SETTING_APP_VERSION_CODE", 4047000).apply();
        openLanding();
        waitForRequests("POST /users/42/register_device", 2);
    }

    @Test
    public void guestNeverRegistersADevice() throws Exception {
        landAsGuest();
        // Waits for the landing's startup requests, then sleeps and idles to give any registration
        // a chance to appear before the test asserts that none did.
        waitForRequests("GET /platform/android", 1);
        waitForRequests("GET /brands/top", 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        for (String request : backend().getRequests()) {
            assertFalse(request, request.endsWith("/register_device"));
        }
        assertFalse(prefs().contains("SETTING_GCM_TOKEN"));
    }

    @Test
    public void receivedPushBecomesANotificationOpeningSplashAndIsAcked() throws Exception {
        // Built as a GCM delivery for the app's package, so the app's receiver picks it up from
        // the broadcast.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory("com.obbevio");
        // The id is sent as the string "77". It must come back as notification id 77 and as the
        // acknowledged id 77.
        push.putExtra("notification_id", "77");
        push.putExtra("title", "Ofertas de hoy");
        push.putExtra("message", "2x1 en Cine Palace");
        push.putExtra("key", "brand_search");
        push.putExtra("value", "7");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent service = nextService(PushIntentService.class);
        // The receiver only queues PushIntentService; the test takes that intent from the queue
        // and runs the service's handling synchronously.
        Robolectric.buildIntentService(PushIntentService.class, service).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(77);
        assertEquals("Ofertas de hoy", shadowOf(notification).getContentTitle().toString());
        assertEquals("2x1 en Cine Palace", shadowOf(notification).getContentText().toString());
        // The saved intent is what the notification's PendingIntent would start when tapped.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_PUSH", false));
        assertEquals("brand_search", open.getStringExtra("EXTRA_KEY"));
        // EXTRA_KEY names the extra that holds the value, here "brand_search", which carries "7".
        assertEquals("7", open.getStringExtra("brand_search"));
        assertEquals(Collections.singletonList(77), backend().getAckedNotifications());
    }

    @Test
    public void changedPreferencesAreUploadedOnceWhenTheDiscountsLoad() throws Exception {
        logIn(ANA, "ana12345");
        // The same UserRetroService the app uses, as injected into mApp.
        UserRetroService users = field(mApp, "mUserRetroService");
        // As the categories screen saves them: locally, marked as changed.
        users.uploadBookmarkedCategories(new SaveUserCategoriesRequest(Arrays.asList(3L, 51L)));
        fromSplash();
        // The stored change is uploaded during the app flow that fromSplash starts, so the test
        // polls the backend until it holds [3,51].
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend().getUser(ANA).get("categories").toString().equals("[3,51]");
            }
        });
        JsonObject user = backend().getUser(ANA);
        assertEquals(2, user.getAsJsonArray("cards").size());
        assertEquals(Arrays.asList(7L, 8L), brandIds(user.getAsJsonArray("brands")));
        final ObbeVioSession session = field(mApp, "mSession");
        // The session's change flag clears once the upload has gone through, which shows the app
        // knows nothing is left to send.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !session.shouldUpdatePrefs();
            }
        });

        // Both lists loaded, one upload; nothing changed since: the next load uploads nothing;
        // a new change is uploaded.
        waitForRequests("POST /discounts/today", 1);
        waitForRequests("POST /discounts/highlights", 1);
        DataRetroService data = field(mApp, "mDataRetroService");
        // Nothing has changed since the upload, so this check must not send another. The sleep
        // gives a stray upload time to show up before the count is asserted.
        data.checkForPrefs();
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(backend().getRequests(), "POST /users/42/preferences/categories"));
        // A new local change sets the flag again, so the next check uploads [4] as the second
        // categories request.
        users.uploadBookmarkedCategories(new SaveUserCategoriesRequest(Collections.singletonList(4L)));
        data.checkForPrefs();
        waitForRequests("POST /users/42/preferences/categories", 2);
        assertEquals("[4]", backend().getUser(ANA).get("categories").toString());
    }

    @Test
    public void storedErrorIsDeletedOnlyAfterTheServerTookIt() throws Exception {
        logIn(ANA, "ana12345");
        DataRetroService data = field(mApp, "mDataRetroService");
        ErrorDao errors = field(data, "mErrorDao");
        MDError error = new MDError();
        error.setUserId(42);
        error.setErrorCode("WIZARD_CATEGORIES");
        error.setErrorDescription("timeout");
        error.setDate(new Date());
        // The error is stored for user 42. It must survive a failed send and be deleted only once
        // the server has accepted it.
        errors.saveOrUpdate(error);

        // The server can't be reached: the error stays.
        BackendServer.stop();
        openLanding();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // With the server down, the landing's attempt to send fails, and the single stored error
        // remains.
        assertEquals(1, errors.getAll().size());

        BackendServer.start(PORT);
        // Starting the server again drops the tokens it knew, as the logout test relies on, so the
        // test logs in again before the report can be sent.
        logIn(ANA, "ana12345");
        openLanding();
        waitForRequests("POST /platform/exceptions/exception", 1);
        // The report must carry the stored code, user id and description.
        JsonObject sent = backend().getExceptions().get(0);
        assertEquals("WIZARD_CATEGORIES", sent.get("error_code").getAsString());
        assertEquals(42, sent.get("user_id").getAsLong());
        assertEquals("timeout", sent.get("error_description").getAsString());
        final ErrorDao stored = errors;
        // Deletion follows the server's response, so the test polls until the DAO is empty.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.getAll().isEmpty();
            }
        });
    }

    @Test
    public void forbiddenTrackingCallLogsOutToTheTutorial() throws Exception {
        landAs(ANA, "ana12345");
        // The server no longer knows the session's token.
        BackendServer.start(PORT);
        // The landing, opened with these extras, starts another screen. Launching that screen
        // makes the call the restarted server now refuses.
        Intent lead = nextStarted(launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication(), true, "lead_search", "1020")));
        launch(lead);
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll pops one started activity, so intents for other screens are dropped
                // while the test waits for the tutorial.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && next[0].getComponent().getClassName().equals(TutorialActivity.class.getName());
            }
        });
        ObbeVioSession session = field(mApp, "mSession");
        assertFalse(session.isLoggedIn());
        // The refused call must clear both the session and the static token.
        assertNull(ObbeVioSession.mAccessToken);
        launch(next[0]);
        ShadowLooper.idleMainLooper();
        // The tutorial shows the expired-session message. shownTexts finds it among the views of
        // the open windows.
        assertTrue(shownTexts().contains("Tu sesión expiró. Volvé a ingresar."));
    }

    @Test
    public void mixpanelEventsAndProfileReachTheBackend() throws Exception {
        landAs(ANA, "ana12345");
        ((MixpanelAPI) CoreTest.provided("provideMixPanelAPIProvider")).flush();
        // The flush above sends the queued records. The test waits until both the login event and
        // a profile update ("engage" with $set) have reached the backend.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String records = backend().getMixpanelRecords().toString();
                return records.contains("\"event\":\"APP_LOGIN_MAIL\"")
                        && records.contains("\"endpoint\":\"engage\"") && records.contains("$set");
            }
        });
    }

    @Test
    public void landingRefreshRunsTheMigrationOfOldBookmarks() throws Exception {
        logIn("bruno@ofertas.example", "bruno123");
        // Reaches the Couchbase database through three reflective steps: the data service, its
        // zone DAO and that DAO's database.
        Database database = field(field(field(mApp, "mDataRetroService"), "mZoneDao"), "mDatabase");
        // Bookmarks as older versions kept them, one document per category and per card.
        oldDocument(database, "category-2", "category", 2, true);
        oldDocument(database, "category-3", "category", 3, false);
        oldDocument(database, "card-15", "card", 15, true);
        Application app = RuntimeEnvironment.getApplication();
        // Drains the services queued at application start, so nextService sees only what the next
        // landing starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the application start asked for
        }
        openLanding();
        Intent migration = nextService(MigrationService.class);
        // The migration service is run by hand, synchronously, right after the landing asks for
        // it.
        Robolectric.buildIntentService(MigrationService.class, migration).create().handleIntent();

        User user = ((ObbeVioSession) field(mApp, "mSession")).getLoggedUser();
        // Only bookmarked old documents become bookmarks of the user, and unbookmarked category 3
        // is left out.
        assertEquals(Collections.singletonList(2L), user.getBookmarkedCategories());
        assertEquals(15L, user.getBookmarkedCards().get(0).getCardId().longValue());
        // Each moved document is deleted from the database.
        assertNull(database.getExistingDocument("category-2"));
        assertNull(database.getExistingDocument("card-15"));
        // The moved bookmarks are marked for upload and reach the server with the next check.
        ((DataRetroService) field(mApp, "mDataRetroService")).checkForPrefs();
        // The server must end up with category [2] and the card as {"card_id":15} only.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject server = backend().getUser("bruno@ofertas.example");
                return server.getAsJsonArray("categories").toString().equals("[2]")
                        && server.getAsJsonArray("cards").toString().equals("[{\"card_id\":15}]");
            }
        });
    }

    /**
     * getDocument returns the document for the id, creating it if it does not exist. putProperties
     * then stores the given fields in the layout the migration reads.
     */
    private static void oldDocument(Database database, String id, String type, long itemId, boolean bookmarked)
            throws Exception {
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", type);
        properties.put("id", itemId);
        properties.put("isBookmarked", bookmarked);
        Document document = database.getDocument(id);
        document.putProperties(properties);
    }

    private static void openLanding() throws Exception {
        launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * Pops started services in order until one matches, so any intents skipped on the way are lost
     * to later calls. It fails the test if the queue runs out first.
     */
    private static Intent nextService(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
             started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    private static Backend backend() {
        return BackendServer.getBackend();
    }

    /**
     * Returns the "id" of each brand object, in array order.
     */
    private static List<Long> brandIds(JsonArray brands) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < brands.size(); i++) {
            ids.add(brands.get(i).getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The texts of the windows over the screens (the app's FeedbackToast is a SuperToast). */
    private static List<String> shownTexts() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        // Each view the window-manager shadow holds is the root of one window, and all of its
        // texts are gathered.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            collect(view, texts);
        }
        return texts;
    }

    /**
     * Depth-first: a TextView, which includes buttons and edit fields, adds its text, and a
     * ViewGroup is searched child by child. Any other view adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
