/*
 * Drives the app's activities under Robolectric, from the splash screen through the tutorial into
 * the wizard, then on to the landing screen. loginToWizard and skipToWizard build that chain by
 * launching each intent the previous activity started, and nextToCards moves from any wizard step
 * to the cards step. row, texts and click find and tap views by their visible text. session and
 * amplitudeLogged read back what the app stored in its session and wrote to the log. Each test
 * then checks the screen titles, the bookmarks on the logged user, the next activity started and
 * the analytics events.
 */
package com.obbevio.activity.wizard;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.ChooseBranchActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.wizard.WizardCards;
import com.obbevio.fragment.wizard.WizardCategories;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wizard reached after login or skip (brands, then cards, then home), and the
 * wizard steps and branch chooser that nothing in the app opens.
 */
public class WizardJobsTest extends AppTestBase {

    /** Splash (first launch, syncs the app data) → tutorial → login dialog → wizard. */
    private static WizardActivity loginToWizard(String email, String password) throws Exception {
        // The first intent the set-up splash starts is launched as the tutorial, so any change to
        // what splash starts first breaks every test here.
        TutorialActivity tutorial = launch(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        tutorial.findViewById(R.id.regular_login_button).performClick();
        // Login is opened for a result, so its intent sits in the for-result queue rather than the
        // plain one, and its result must be handed back to the tutorial by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        final LoginActivity login = launch(forResult.intent);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        // Submitting goes through the backend stub, so login finishes only after later looper
        // turns; polling on isFinishing avoids reading the result code too early.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Only the result code is delivered, with no data intent; the tests expect the tutorial to
        // start the wizard only after this call.
        shadowOf(tutorial).receiveResult(forResult.intent, shadowOf(login).getResultCode(), null);
        WizardActivity wizard = launch(nextStarted(tutorial));
        // The login dialog's start is also kept in the plain started list: drop it.
        while (shadowOf(tutorial).getNextStartedActivity() != null) {
            continue;
        }
        return wizard;
    }

    /** Splash → tutorial → "skip" (guest) → wizard. */
    private static WizardActivity skipToWizard() throws Exception {
        // Same start as loginToWizard, but skipping enters as a guest, so there is no login result
        // to route back.
        TutorialActivity tutorial = launch(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        return launch(nextStarted(tutorial));
    }

    /** Clicks the FAB and waits for the cards step to show its tree. */
    private static RecyclerView nextToCards(final WizardActivity wizard) throws Exception {
        wizard.findViewById(R.id.buttonNext).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the fragment swap happens before the card tree is
                // filled, and "Visa" showing in cards_list is what proves the cards data arrived.
                return wizard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WizardCards
                        && texts(wizard.findViewById(R.id.cards_list)).contains("Visa");
            }
        });
        return (RecyclerView) wizard.findViewById(R.id.cards_list);
    }

    /** The row of a list showing the text. */
    public static View row(ViewGroup list, String text) {
        // Only attached children are searched, so a row scrolled out of a RecyclerView is not
        // found; the first row whose visible texts contain the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // Failing with every visible text of the list makes a missing row readable in the test
        // report.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Clicks a view and lets the screen lay out again. */
    public static View click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so the next lookup sees the updated layout.
        ShadowLooper.idleMainLooper();
        return view;
    }

    public static ObbeVioSession session() {
        // The session provider is read by field name from the app component, so this lookup fails
        // at run time if that generated field is renamed.
        Provider<ObbeVioSession> provider = ReflectionHelpers.getField(
                ObbeVioApplication.getAppComponent(), "provideObbeVioSessionProvider");
        return provider.get();
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first in child order; a view that is not VISIBLE adds nothing, and neither do its
        // children, e.g. a group holding "A" visible and "B" gone yields ["A"].
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static boolean amplitudeLogged(String event) {
        // The trailing colon makes the match exact, e.g. "APP_WZ_CARD" does not match a message
        // "Event APP_WZ_CARD_END: ...".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Amplitude")) {
            if (item.msg.startsWith("Event " + event + ":")) {
                return true;
            }
        }
        return false;
    }

    private static User loggedUser() {
        return session().getLoggedUser();
    }

    @Test
    public void brandsStepFiltersBookmarksCheckedBrandAndMovesToCards() throws Exception {
        final WizardActivity wizard = loginToWizard("bruno@ofertas.example", "bruno123");
        assertEquals("Seleccioná tus intereses", wizard.getTitle().toString());
        final RecyclerView grid = (RecyclerView) wizard.findViewById(R.id.recyclerViewBrands);
        assertTrue(texts(grid).contains("Cine Palace"));

        ((EditText) wizard.findViewById(R.id.textSearch)).setText("PIZZ");
        // Filtering applies after looper turns, so the test waits for exactly one remaining cell;
        // the upper-case query matching "Pizzería" shows the search ignores case.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        assertEquals("Pizzería La Esquina", texts(grid).get(0));
        click(row(grid, "Pizzería La Esquina"));

        // The brand bookmarks are checked only after the step changes, because moving to the cards
        // step is what stores the checked brand on the logged user.
        nextToCards(wizard);
        assertEquals("Seleccioná tus tarjetas", wizard.getTitle().toString());
        List<Brand> brands = loggedUser().getBookmarkedBrands();
        assertEquals(1, brands.size());
        assertEquals("Pizzería La Esquina", brands.get(0).getName());
        assertTrue(amplitudeLogged("APP_WZ_BRANDS_SELECTED"));
    }

    @Test
    public void cardsStepSavesCardAcksWizardAndOpensHome() throws Exception {
        WizardActivity wizard = loginToWizard("bruno@ofertas.example", "bruno123");
        RecyclerView tree = nextToCards(wizard);

        ((EditText) wizard.findViewById(R.id.textSearch)).setText("green");
        ShadowLooper.idleMainLooper();
        assertFalse(texts(tree).contains("Visa"));
        click(row(tree, "American Express"));
        click(row(tree, "American Express Green").findViewById(R.id.check));

        wizard.findViewById(R.id.buttonNext).performClick();
        Intent next = nextStarted(wizard);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The wizard must also finish, so pressing back from home does not return to it.
        assertTrue(wizard.isFinishing());
        assertTrue(session().isWizardCompleted());
        List<CardBookmark> cards = loggedUser().getBookmarkedCards();
        assertEquals(1, cards.size());
        assertEquals(Long.valueOf(17), cards.get(0).getCardId());
        // Telling the backend that the wizard is done happens asynchronously, so the test polls
        // the stub's user record instead of asserting at once.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.getBackend().getUser("bruno@ofertas.example").get("wizard_completed").getAsBoolean();
            }
        });
        assertTrue(amplitudeLogged("APP_WZ_CARD_END"));
    }

    @Test
    public void noCardSelectedAsksAndContinuarStillFinishes() throws Exception {
        WizardActivity wizard = skipToWizard();
        nextToCards(wizard);

        // With no card ticked, next shows a dialog instead of starting an activity, as the null
        // peek below checks.
        wizard.findViewById(R.id.buttonNext).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Tarjetas faltantes", shadowOf(dialog).getTitle().toString());
        assertEquals(null, shadowOf(wizard).peekNextStartedActivity());

        // The positive button still leads home and marks the wizard completed, and the user stays
        // a guest.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(wizard);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(session().isWizardCompleted());
        assertTrue(loggedUser().isGuest());
    }

    /** Nothing adds the categories step; hosted by the wizard it stores the pick and moves on. */
    @Test
    public void categoriesStepStoresBookmarkedCategoriesAndMovesOn() throws Exception {
        final WizardActivity wizard = skipToWizard();
        // commitNow makes the swap synchronous, so the categories list exists for the findViewById
        // that follows.
        wizard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WizardCategories.newInstance()).commitNow();
        final ExpandableListView list = (ExpandableListView) wizard.findViewById(R.id.categories_list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("Gastronomía");
            }
        });
        // Only the check view inside the row is tapped; the stored result is the single category
        // id 1.
        click(row(list, "Gastronomía").findViewById(R.id.check));

        // Advancing from categories also lands on WizardCards, so nextToCards serves here as well.
        nextToCards(wizard);
        assertEquals(1, loggedUser().getBookmarkedCategories().size());
        assertEquals(Long.valueOf(1), loggedUser().getBookmarkedCategories().get(0));
        assertTrue(amplitudeLogged("APP_WZ_CAT_END"));
    }

    /** Nothing opens the branch chooser; its own intent shows both branches. */
    @Test
    public void chooseBranchStoresDealsBranchAndOpensHome() throws Exception {
        // The chooser is launched with a bare intent that carries no extras.
        ChooseBranchActivity choose = launch(new Intent(RuntimeEnvironment.getApplication(), ChooseBranchActivity.class));
        choose.findViewById(R.id.image_deals).performClick();
        Intent next = nextStarted(choose);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // Settings are fetched from the app component by provider field name, the same way
        // session() fetches the session.
        Provider<SettingsService> settings = ReflectionHelpers.getField(
                ObbeVioApplication.getAppComponent(), "provideSettingsServiceProvider");
        assertEquals(SettingsService.BRANCH_DEALS, settings.get().getLastBranchId());
        assertTrue(amplitudeLogged("APP_DEAL_BRANCH_SELECTED"));
    }
}
