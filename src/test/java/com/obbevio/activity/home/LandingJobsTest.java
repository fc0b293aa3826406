/*
 * Robolectric tests drive the home activity through the app's real start paths: a login or a guest
 * skip on the tutorial, then the splash, whose next started intent is launched as the home screen.
 * Assertions read the fragment in the container, the drawer list rows, the bottom bar's children,
 * shown dialogs, started intents and the requests recorded by the backend stub. Local broadcasts
 * are collected into a shared synchronized list by a receiver that listenTo registers. Work
 * triggered at start-up finishes asynchronously, so tests poll with idleUntil or waitForRequests
 * rather than asserting at once.
 */
package com.obbevio.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.discountlist.DiscountFavFragment;
import com.obbevio.discountlist.DiscountRemindFragment;
import com.obbevio.fragment.deals.DealsSliderFragment;
import com.obbevio.fragment.discounts.DiscountsFragment;
import com.obbevio.fragment.profile.ProfileFragment;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.settings.SettingsFragment;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.stubs.backend.BackendServer;
import com.roughike.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen reached from the splash, its drawer, bottom bar, version check
 * and push deep links.
 */
public class LandingJobsTest extends AppTestBase {

    /**
     * Extra key under which the home screen hands a SearchParameters to SearchResultsActivity;
     * tests read it back with getSerializableExtra and cast it.
     */
    private static final String SEARCH = "com.obbevio.intent.extra.EXTRA_SEARCH_PARAMETERS";

    /**
     * Holds the short action names the listenTo receiver records; the synchronized wrapper covers
     * appends from the receiver and reads from the polling callables.
     */
    private final List<String> mBroadcasts = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void resetSession() {
        // The token is static, so it is cleared before each test to keep one test's login from
        // changing the next test's start path.
        ObbeVioSession.mAccessToken = null;
    }

    @Test
    public void landingOpensOnDiscountsAndSyncsZonesVersionAndAppData() throws Exception {
        // Registered before landing so that broadcasts sent while the home screen starts are not
        // missed.
        listenTo("ESTATES_DOWNLOADED", "CARDS_DOWNLOADED", "BRANDS_DOWNLOADED", "CRUCIAL_REQUESTS_REACHED");
        LandingActivity landing = landAs("ana@ofertas.example", "ana12345");

        assertTrue(section(landing) instanceof DiscountsFragment);
        assertEquals(View.GONE, landing.findViewById(R.id.toolbar).getVisibility());
        assertEquals("Ana García", ((TextView) landing.findViewById(R.id.textUserName)).getText().toString());
        assertEquals(Arrays.asList("Descuentos", "Mi perfil", "Favoritos", "Recordatorios", "Configuración"),
                drawerRows(landing));
        // Waits for both the four broadcasts and the written deals flag; the containsAll check
        // after it still catches a duplicate standing in for a missing action.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mBroadcasts.size() == 4 && prefs().contains("set_show_deals");
            }
        });
        assertTrue(mBroadcasts.containsAll(Arrays.asList("ESTATES_DOWNLOADED", "CARDS_DOWNLOADED",
                "BRANDS_DOWNLOADED", "CRUCIAL_REQUESTS_REACHED")));
        // The stub records each request as a method followed by a path, so plain string membership
        // is enough here.
        List<String> requests = BackendServer.getBackend().getRequests();
        assertTrue(requests.containsAll(Arrays.asList("GET /zones", "GET /platform/android", "GET /brands/top")));
        // The published version is the running one: no update dialog; the deals flag is kept.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs().getBoolean("set_show_deals", false));
    }

    @Test
    public void updateDialogShowsOnlyWhenVersionsDifferAndOncePerLaunch() throws Exception {
        // Publishes a version different from the running one, with the second argument false
        // switching deals off, which the later assertions on the flag and the drawer rely on.
        BackendServer.getBackend().setAndroidPlatform("4.5.0", false);
        LandingActivity landing = landAs("ana@ofertas.example", "ana12345");
        final AlertDialogHolder holder = new AlertDialogHolder();
        // The dialog appears only after the platform response; the holder polls until a
        // support-library dialog is both created and showing.
        idleUntil(holder);
        assertEquals("Hay una nueva versión de la aplicación disponible.",
                ((TextView) holder.mDialog.findViewById(android.R.id.message)).getText().toString());
        // The default is true, so reading false proves the flag was actually written as false.
        assertFalse(prefs().getBoolean("set_show_deals", true));
        // The positive button should open the store page for the app id, checked through the next
        // started intent.
        holder.mDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obbevio", store.getDataString());

        // The home screen opened again in the same launch does not offer it again.
        ShadowDialog.reset();
        // A second home screen in the same process, with no reset of application state, stands for
        // reopening it within one launch.
        LandingActivity again = launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
        // Waiting for the second platform request makes the null-dialog check happen after the
        // response that would otherwise have shown it.
        waitForRequests("GET /platform/android", 2);
        assertNull(ShadowDialog.getLatestDialog());
        // Deals are switched off on the server: no deals row.
        assertFalse(drawerRows(again).contains("Ofertas"));
    }

    @Test
    public void drawerSwitchesSectionsAndOffersDealsWhenEnabled() throws Exception {
        landAs("ana@ofertas.example", "ana12345");
        // The first home screen writes the flag in the background; its drawer is already built, so
        // a second home screen is launched to see the deals row.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().getBoolean("set_show_deals", false);
            }
        });
        // The next home screen builds its drawer with the deals row the server enabled.
        LandingActivity landing = launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList("Descuentos", "Ofertas", "Mi perfil", "Favoritos", "Recordatorios", "Configuración"),
                drawerRows(landing));
        Class<?>[] sections = {DiscountsFragment.class, DealsSliderFragment.class, ProfileFragment.class,
                DiscountFavFragment.class, DiscountRemindFragment.class, SettingsFragment.class};
        // Starts at row 1 because row 0 is the section shown by default; each row index matches
        // its fragment class in the sections array, and every section other than discounts shows
        // the toolbar.
        for (int row = 1; row < sections.length; row++) {
            clickDrawerRow(landing, row);
            assertEquals(sections[row], section(landing).getClass());
            assertEquals(View.VISIBLE, landing.findViewById(R.id.toolbar).getVisibility());
        }
        // Back from any non-default section returns to discounts rather than finishing, and the
        // toolbar is hidden again.
        landing.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(section(landing) instanceof DiscountsFragment);
        assertEquals(View.GONE, landing.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void backAfterARotationReturnsToDiscountsWhereScrollingUpBringsTheBottomBarBack() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        // Built through a controller so that recreate can imitate a configuration change on the
        // same activity.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class,
                LandingActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
        // With no deals row in this drawer, row 1 is the profile section, as the assertion after
        // recreation confirms.
        clickDrawerRow(controller.get(), 1);
        LandingActivity rotated = controller.recreate().get();
        assertTrue(section(rotated) instanceof ProfileFragment);
        DrawerLayout drawer = (DrawerLayout) rotated.findViewById(R.id.drawer_layout);
        // After recreation the right-hand drawer is still locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
        rotated.onBackPressed();
        assertTrue(section(rotated) instanceof DiscountsFragment);
        assertEquals(View.GONE, rotated.findViewById(R.id.toolbar).getVisibility());
        assertFalse(rotated.isFinishing());
        // Each switch slides the bar away; the list scrolling up brings it back.
        View bar = (View) tab(rotated, 0).getParent();
        assertTrue(bar.getTranslationY() > 0);
        CoordinatorLayout coordinator = (CoordinatorLayout) rotated.findViewById(R.id.coordinator);
        // Starts a vertical touch scroll on the coordinator so its behaviours receive the
        // pre-scroll that follows.
        coordinator.onStartNestedScroll(bar, bar, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // A dy of -20 is an upward scroll of 20 pixels, which should slide the bar fully back to a
        // translation of 0.
        coordinator.onNestedPreScroll(bar, 0, -20, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void guestTappingFavouritesRemindersOrInvitesSeesTheGate() throws Exception {
        LandingActivity landing = landAsGuest();
        assertEquals("Invitado", ((TextView) landing.findViewById(R.id.textUserName)).getText().toString());
        // Without a deals row, rows 2 and 3 are favourites and reminders; for a guest each shows
        // the gate instead of switching sections.
        for (int row : new int[]{2, 3}) {
            clickDrawerRow(landing, row);
            AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(gate.isShowing());
            assertEquals("Usuario Invitado", shadowOf(gate).getTitle().toString());
            gate.dismiss();
            assertTrue(section(landing) instanceof DiscountsFragment);
            // After dismissing the gate, the drawer's checked row goes back to 0, matching the
            // section that stayed on screen.
            assertEquals(0, ((ListView) landing.findViewById(R.id.drawer_list)).getCheckedItemPosition());
        }
        // Cleared so the next latest dialog can only come from the tab click.
        ShadowAlertDialog.reset();
        // Tab 1 is invites; a guest gets the gate dialog and no activity is started.
        tab(landing, 1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void bottomBarChatOpensTheSupportConversation() throws Exception {
        LandingActivity landing = landAs("ana@ofertas.example", "ana12345");
        // Tab 0 opens the support conversation screen, identified only by its class name.
        tab(landing, 0).performClick();
        assertEquals("io.smooch.ui.ConversationActivity",
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsShowsInvitesAndSharesTheReferralLinkOnWhatsApp() throws Exception {
        LandingActivity landing = landAs("ana@ofertas.example", "ana12345");
        // For a signed-in user, tab 1 starts ReferralsActivity, and the selection returns to tab 0
        // afterwards.
        tab(landing, 1).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(ReferralsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(tab(landing, 0).isSelected());

        ReferralsActivity referrals = launch(intent);
        final ProgressBar progress = (ProgressBar) referrals.findViewById(R.id.progressInvites);
        // Gives the animation up to ten seconds of wall time; each pass advances the main looper
        // by 100 ms and sleeps briefly so the invites request can complete.
        long end = System.currentTimeMillis() + 10000;
        // Ana has 3 invites: (3 + 1) * 20, animated.
        while (progress.getProgress() != 80 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(80, progress.getProgress());
        assertTrue(BackendServer.getBackend().getRequests().contains("GET /user/42/invites"));

        referrals.findViewById(R.id.buttonInvite).performClick();
        Intent share = shadowOf(referrals).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets .+ span line breaks in the message; the link must end with invite id 1 or 2
        // and the referer value shown, optionally followed by whitespace.
        assertTrue(text, text.matches("(?s).+http://localhost:8089/invite/[12]\\?referer=NDI=\\s*"));
    }

    @Test
    public void pushSearchDeepLinksOpenTheResultsOnce() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        // The splash is started as if from a push: flag true, type brand_search and the value "8".
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                SplashActivity.getIntent(RuntimeEnvironment.getApplication(), true, "brand_search", "8")).setup().get();
        // The home screen is built from the intent the splash started, so the push extras reach it
        // unchanged.
        ActivityController<LandingActivity> controller =
                Robolectric.buildActivity(LandingActivity.class, nextStarted(splash)).setup();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
        SearchParameters byBrand = (SearchParameters) search.getSerializableExtra(SEARCH);
        // The string value "8" arrives as brand id 8 in the parameters.
        assertEquals(Long.valueOf(8), byBrand.getBrandId());
        // Recreated (e.g. rotated), the screen does not open the link again.
        controller.recreate();
        // No intent after recreation shows the deep link is consumed only once per screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // The push extras can also go straight to the home screen's intent; tag_search turns the
        // value "2" into a one-element tag list.
        Intent tag = nextStarted(launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication(), true, "tag_search", "2")));
        assertEquals(Collections.singletonList(2L),
                ((SearchParameters) tag.getSerializableExtra(SEARCH)).getTags());
        // discount_search and lead_search: DiscountDetailJobsTest and LeadJobsTest open them from here.
    }

    /** Logs in through the login dialog, then starts the app at the splash, which opens the home screen. */
    public static LandingActivity landAs(String email, String password) throws Exception {
        logIn(email, password);
        return fromSplash();
    }

    /** Skips login on the tutorial (a guest), finishes the wizard as its last step does, then the splash. */
    public static LandingActivity landAsGuest() throws Exception {
        // Skipping login starts the next activity; nextStarted only consumes that intent, which is
        // never launched.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        nextStarted(tutorial);
        // This activity is never launched; it only serves as an injection target to reach the
        // session and mark the wizard completed before the splash runs.
        LandingActivity holder = new LandingActivity();
        ObbeVioApplication.getAppComponent().inject(holder);
        holder.mSession.setWizardCompleted();
        return fromSplash();
    }

    public static LandingActivity fromSplash() throws Exception {
        // The splash's started intent must point at the home screen; otherwise the assertion fails
        // before anything is launched.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    public static android.content.SharedPreferences prefs() {
        // The default shared preferences of the application, where the deals flag is checked.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static void waitForRequests(final String request, final int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // frequency counts repeated entries, and >= lets extra requests beyond count still
                // satisfy the wait.
                return Collections.frequency(BackendServer.getBackend().getRequests(), request) >= count;
            }
        });
    }

    private void listenTo(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            // Each short name is prefixed here; the receiver strips the same prefix so mBroadcasts
            // holds short names only.
            filter.addAction("com.obbevio.intent.action." + action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction().substring("com.obbevio.intent.action.".length()));
            }
        }, filter);
    }

    private static Fragment section(LandingActivity landing) {
        // Idling first lets pending fragment transactions commit before the container is read.
        ShadowLooper.idleMainLooper();
        return landing.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> drawerRows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with no convert view, and the cast requires
            // every row to be a TextView.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static void clickDrawerRow(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // Passes a freshly built row view with its position and id, as a real tap would, then
        // idles so the resulting fragment change runs.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        ShadowLooper.idleMainLooper();
    }

    private static View tab(LandingActivity landing, int position) {
        ViewGroup coordinator = (ViewGroup) landing.findViewById(R.id.coordinator);
        // Scans the coordinator's direct children for the first BottomBar and returns its child at
        // position; with none, the test fails with an AssertionError.
        for (int i = 0; i < coordinator.getChildCount(); i++) {
            if (coordinator.getChildAt(i) instanceof BottomBar) {
                return ((ViewGroup) coordinator.getChildAt(i)).getChildAt(position);
            }
        }
        throw new AssertionError("no bottom bar");
    }

    /** Waits for the support-library dialog the home screen shows. */
    private static class AlertDialogHolder implements Callable<Boolean> {
        /**
         * The last dialog seen on a poll, read by the test once call has returned true.
         */
        android.support.v7.app.AlertDialog mDialog;

        @Override
        public Boolean call() {
            // The latest dialog is cast to the support-library class, so a platform dialog would
            // fail here instead of being ignored.
            mDialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Returns true only once the dialog exists and is showing, which ends the idleUntil
            // wait.
            return mDialog != null && mDialog.isShowing();
        }
    }
}
