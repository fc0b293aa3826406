/*
 * Drives the home screen's drawer sections in Robolectric against the local backend stub. Each
 * test logs in, launches the home screen, waits for its sync broadcast, opens a section by its
 * drawer row, then works on the section's views or on the screen it starts. loginAndLand feeds
 * openSection, which openFromProfile and changePassword build on. Toasts are read from the views
 * added to the window manager. Results are checked in three places: the user stored by the
 * backend, the session's logged user, and the events seen by amplitudeLogged. loginStatus asks the
 * backend over HTTP whether a password now works.
 */
package com.obbevio.fragment.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.google.gson.JsonObject;
import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.brands.SelectBrandsActivity;
import com.obbevio.activity.cards.SelectCardsActivity;
import com.obbevio.activity.categories.SelectCategoriesActivity;
import com.obbevio.activity.change_password.ChangePasswordActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.share.ShareActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.fragment.cards.CardsFragment;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.model.Brand;
import com.obbevio.model.User;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obbevio.activity.wizard.WizardJobsTest.amplitudeLogged;
import static com.obbevio.activity.wizard.WizardJobsTest.click;
import static com.obbevio.activity.wizard.WizardJobsTest.row;
import static com.obbevio.activity.wizard.WizardJobsTest.session;
import static com.obbevio.activity.wizard.WizardJobsTest.texts;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile and settings sections of the home screen's drawer, the screens they open,
 * and the legacy cards screen nothing opens.
 */
public class ProfileSettingsJobsTest extends AppTestBase {

    /**
     * Email of the backend user the logged-in tests use, always with the password "ana12345";
     * changePassword also logs in with it.
     */
    private static final String ANA = "ana@ofertas.example";

    /** The SuperToast queue is a singleton: a toast left showing by a test would hold the next ones back. */
    @Before
    public void resetToasts() {
        // The manager is held in a static field, so it outlives a test. Setting it to null by
        // reflection drops the earlier manager together with any toast it still holds.
        ReflectionHelpers.setStaticField(ManagerSuperToast.class, "mManagerSuperToast", null);
    }

    /** Logs in through the login dialog, then opens home as the tutorial does on its result. */
    private static LandingActivity loginAndLand(String email, String password) throws Exception {
        // logIn is inherited from AppTestBase and goes through the login dialog before home is
        // launched.
        logIn(email, password);
        // Home re-syncs categories, cards and brands on creation: the sections read them after that.
        final boolean[] synced = new boolean[1];
        // The receiver is registered before the launch so that a broadcast sent while home is
        // being created is not missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced[0] = true;
            }
        }, new IntentFilter("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED"));
        // Launching returns as soon as the activity is up; the sync it starts is still running,
        // hence the wait below.
        LandingActivity landing = launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return synced[0];
            }
        });
        return landing;
    }

    /** Clicks the drawer row of a section and waits until its screen shows the text. */
    private static View openSection(final LandingActivity landing, int label, final String shown) throws Exception {
        // Rows are matched by adapter item id, which the drawer sets to the label's string
        // resource id. The same id is passed as the click's id argument.
        ListView list = (ListView) landing.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == label) {
                // performItemClick takes the child at the adapter position, so this uses row i as
                // it is laid out in the list.
                list.performItemClick(list.getChildAt(i), i, label);
            }
        }
        // The section's fragment is swapped in asynchronously, so the container is polled until
        // the expected text appears.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(landing.findViewById(R.id.container)).contains(shown);
            }
        });
        return landing.findViewById(R.id.container);
    }

    /** Opens the profile and clicks the footer row with the text; returns the screen started. */
    private static <T extends Activity> T openFromProfile(LandingActivity landing, String footer) throws Exception {
        // The footer text is also the text openSection waits for, so the row is on screen before
        // it is clicked.
        View profile = openSection(landing, R.string.menu_profile, footer);
        click(find(profile, footer));
        // Robolectric records the started intent but does not run it; launch builds the activity
        // from that intent. The generic T is bound by the caller's assignment, with no check of
        // the class.
        return launch(shadowOf(landing).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first TextView (buttons included) whose whole text
     * equals text. It returns null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the windows over the screens (the app's FeedbackToast is a SuperToast). */
    private static List<String> toasts() {
        // SuperToast shows its toasts as views added to the window manager, and the Robolectric
        // shadow of the manager lists those views.
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<String> out = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            out.addAll(texts(view));
        }
        return out;
    }

    /**
     * text is a string resource id; it is resolved against the application before the comparison.
     */
    private static void waitForToast(final int text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts().contains(RuntimeEnvironment.getApplication().getString(text));
            }
        });
    }

    private static User loggedUser() {
        return session().getLoggedUser();
    }

    /** The HTTP status of a login straight against the backend replacement. */
    private static int loginStatus(String email, String password) throws Exception {
        // PORT comes from AppTestBase. The request goes to the stub's login endpoint, not through
        // the app's client, so it depends on no session state.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/v2/users/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is a JSON object with the email and password fields.
        connection.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // getResponseCode returns 4xx codes such as 401 without throwing, so callers can assert on
        // a refused login.
        return connection.getResponseCode();
    }

    /**
     * Polls until the activity has called finish, which is how these screens report that they are
     * done.
     */
    private static void waitFinishing(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Opens the change-password dialog from Ajustes and submits the three fields. */
    private static ChangePasswordActivity changePassword(String current, String next, String confirm) throws Exception {
        // The current-password argument only matches the stored one when it is "ana12345", since
        // the login is always with that password.
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        // The Settings section is recognised by its "Sesión iniciada como" line with the user's
        // email.
        View settings = openSection(landing, R.string.menu_settings, "Sesión iniciada como " + ANA);
        click(settings.findViewById(R.id.settings_change_password));
        ChangePasswordActivity dialog = launch(shadowOf(landing).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.current_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(next);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(confirm);
        // Returns right after the click; the request runs asynchronously, so callers wait for a
        // toast or for the screen to finish.
        click(dialog.findViewById(R.id.submit));
        return dialog;
    }

    @Test
    public void profileShowsUserAndSavesChanges() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        final View profile = openSection(landing, R.string.menu_profile, "Has completado tu perfil!");
        List<String> shown = texts(profile);
        // These values come from the stub's stored user: name, gender, birthday, a card, a
        // category and a brand. "Has completado tu perfil!" only appears for a complete profile.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ana", "Mujer", "17/05/1990",
                "American Express Green", "Gastronomía", "Cine Palace", "Has completado tu perfil!")));

        ((EditText) profile.findViewById(R.id.editName)).setText("Anita");
        ((Spinner) profile.findViewById(R.id.genderSpinner)).setSelection(0);
        click(profile.findViewById(R.id.fabSaveProfile));
        waitForToast(R.string.feedback_success_update_profile);

        // The backend copy is read back to prove the save request reached the server, not just the
        // local views.
        JsonObject stored = BackendServer.getBackend().getUser(ANA);
        assertEquals("Anita", stored.get("name").getAsString());
        assertEquals("hombre", stored.get("gender").getAsString());
        // Only the date prefix is checked, so a time part after it does not matter.
        assertTrue(stored.get("birthday").getAsString().startsWith("1990-05-17"));
        assertEquals("Anita", ((TextView) profile.findViewById(R.id.textName)).getText().toString());
        // The session's user is updated as well, so other screens read the new name.
        assertEquals("Anita", loggedUser().getFirstName());
        assertTrue(amplitudeLogged("APP_PROFILE_UPD"));
    }

    @Test
    public void guestSavingProfileSeesTheGate() throws Exception {
        // The splash screen starts the tutorial; nextStarted takes that intent and launch runs it.
        TutorialActivity tutorial = launch(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // Skipping login leaves a guest session, which the last assertion confirms.
        click(tutorial.findViewById(R.id.textSkipLogin));
        // The wizard ends on this intent.
        LandingActivity landing = launch(LandingActivity.getIntent(tutorial));
        // A guest's profile shows "Registrarme" in place of the completion text.
        View profile = openSection(landing, R.string.menu_profile, "Registrarme");

        click(profile.findViewById(R.id.fabSaveProfile));
        // For a guest, the save button opens a dialog titled "Usuario Invitado" instead of sending
        // anything.
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Usuario Invitado", shadowOf(gate).getTitle().toString());
        assertTrue(gate.isShowing());
        assertTrue(loggedUser().isGuest());
    }

    @Test
    public void editCategoriesStoresTheChoice() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        final SelectCategoriesActivity edit = openFromProfile(landing, "EDITA TUS CATEGORIAS");
        final ExpandableListView list = (ExpandableListView) edit.findViewById(R.id.filter_list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("Gastronomía");
            }
        });
        // Clicking the check of a category that is already bookmarked toggles it. The assertions
        // then expect id 1 gone and id 2 still stored.
        click(row(list, "Gastronomía").findViewById(R.id.check));
        click(edit.findViewById(R.id.fabSaveCategories));

        // The screen finishes after the save succeeds, so finishing marks the end of the request.
        waitFinishing(edit);
        assertFalse(loggedUser().getBookmarkedCategories().contains(1L));
        assertTrue(loggedUser().getBookmarkedCategories().contains(2L));
        assertTrue(amplitudeLogged("APP_CAT_UPD"));
    }

    @Test
    public void editCardsStoresTheChoiceAndReturnsOk() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        final SelectCardsActivity edit = openFromProfile(landing, "EDITA TUS TARJETAS");
        final RecyclerView tree = (RecyclerView) edit.findViewById(R.id.cards_list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(tree).contains("Mastercard");
            }
        });
        // The save button stays invisible until the selection changes.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.fabSaveCards).getVisibility());
        // The cards form a tree: expand the brand "Mastercard", then the bank "Banco Santander",
        // then check the card "Mastercard Gold".
        click(row(tree, "Mastercard"));
        click(row(tree, "Banco Santander"));
        click(row(tree, "Mastercard Gold").findViewById(R.id.check));
        click(edit.findViewById(R.id.fabSaveCards));

        waitFinishing(edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The user starts with two bookmarked cards; adding Mastercard Gold makes 3.
        assertEquals(3, loggedUser().getBookmarkedCards().size());
        assertTrue(amplitudeLogged("APP_CARD_UPD"));
    }

    @Test
    public void editBrandsStoresTheChoice() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        final SelectBrandsActivity edit = openFromProfile(landing, "EDITA TUS MARCAS");
        final RecyclerView grid = (RecyclerView) edit.findViewById(R.id.recyclerViewBrands);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(grid).contains("Pizzería La Esquina");
            }
        });
        // Cine Palace was bookmarked, so this click removes it, and Pizzería La Esquina is added.
        // With Heladería Polo Sur kept, the result is 2 brands.
        click(row(grid, "Cine Palace"));
        click(row(grid, "Pizzería La Esquina"));
        click(edit.findViewById(R.id.fabSaveBrands));

        waitFinishing(edit);
        List<String> names = new ArrayList<>();
        for (Brand brand : loggedUser().getBookmarkedBrands()) {
            names.add(brand.getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("Heladería Polo Sur", "Pizzería La Esquina")));
    }

    @Test
    public void settingsSharesAndRatesTheApp() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        View settings = openSection(landing, R.string.menu_settings, "Sesión iniciada como " + ANA);

        // Sharing opens ShareActivity, which is launched to check its four option labels.
        click(settings.findViewById(R.id.settings_share_app));
        ShareActivity share = launch(shadowOf(landing).getNextStartedActivity());
        assertTrue(texts(share.findViewById(R.id.share_options)).containsAll(
                Arrays.asList("Facebook", "Twitter", "Email", "Otro")));
        assertTrue(amplitudeLogged("APP_SHARE_APP"));

        // Rating starts an ACTION_VIEW intent on the store's market URI for the app's package; it
        // is only inspected, not run.
        click(settings.findViewById(R.id.settings_rate_app));
        Intent store = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obbevio", store.getDataString());
        assertTrue(amplitudeLogged("APP_RATE_APP"));
    }

    @Test
    public void changePasswordSendsTheNewOne() throws Exception {
        ChangePasswordActivity dialog = changePassword("ana12345", "nueva123", "nueva123");
        waitFinishing(dialog);
        waitForToast(R.string.feedback_success_changepass);
        // After the change the new password logs in with 200 and the old one gets 401.
        assertEquals(200, loginStatus(ANA, "nueva123"));
        assertEquals(401, loginStatus(ANA, "ana12345"));
        assertTrue(amplitudeLogged("APP_PROFILE_PASSWORD_UPD"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        // A wrong current password gets a failure toast; the dialog stays open and the old
        // password still works.
        ChangePasswordActivity dialog = changePassword("otra1234", "nueva123", "nueva123");
        waitForToast(R.string.feedback_failed_changepass);
        assertFalse(dialog.isFinishing());
        assertEquals(200, loginStatus(ANA, "ana12345"));
    }

    @Test
    public void newPasswordMustMatchItsConfirmation() throws Exception {
        // A mismatched confirmation is caught in the form, with a validation toast and no request.
        ChangePasswordActivity dialog = changePassword("ana12345", "nueva123", "nueva124");
        waitForToast(R.string.validation_match_passwords);
        assertFalse(dialog.isFinishing());
        // an empty confirmation does not match either: the form stays, nothing is sent
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText("");
        click(dialog.findViewById(R.id.submit));
        // Child 0 of the flipper is the form page, so no progress page was shown.
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.root_flipper)).getDisplayedChild());
        // The stored password is unchanged after both attempts.
        assertEquals(200, loginStatus(ANA, "ana12345"));
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheTutorial() throws Exception {
        LandingActivity landing = loginAndLand(ANA, "ana12345");
        View settings = openSection(landing, R.string.menu_settings, "Sesión iniciada como " + ANA);
        click(settings.findViewById(R.id.settings_logout));

        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // Logging out starts the tutorial without the token-expired flag that another path sets.
        assertFalse(next.getBooleanExtra(TutorialActivity.TOKEN_EXPIRED, false));
        assertTrue(landing.isFinishing());
        assertFalse(session().isLoggedIn());
        // The access token is a static field on the session class, so it is checked there
        // directly.
        assertNull(ObbeVioSession.mAccessToken);
        // Logging out also clears the wizard-completed flag.
        assertFalse(session().isWizardCompleted());
        assertTrue(amplitudeLogged("APP_LOG_OUT"));
    }

    /** Nothing shows the legacy cards screen; in the home screen it lists and deletes cards. */
    @Test
    public void legacyCardsScreenDeletesABookmark() throws Exception {
        final LandingActivity landing = loginAndLand(ANA, "ana12345");
        // No drawer row opens this fragment, so it is loaded into home directly.
        landing.loadFragment(CardsFragment.newInstance());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = landing.findViewById(R.id.my_cards);
                return list != null && texts(list).contains("Visa Gold");
            }
        });
        final ListView list = (ListView) landing.findViewById(R.id.my_cards);
        View row = row(list, "Visa Gold");
        // The long-click listener is called directly with the row's child index; the id argument
        // is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0);
        // Runs the main looper so the confirmation dialog is created before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        waitForToast(R.string.feedback_success_cards);
        assertEquals(1, loggedUser().getBookmarkedCards().size());
        // She starts with two cards; deleting Visa Gold leaves only the card with id 17.
        assertEquals(Long.valueOf(17), loggedUser().getBookmarkedCards().get(0).getCardId());
    }
}
