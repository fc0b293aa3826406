/*
 * Walks a guest from the favourites gate on the landing screen into GuestRegisterActivity, then
 * checks each way out of that screen: email login through LoginActivity started for a result, and
 * the two social logins. fromGate builds the shared starting point. Each test relies on setUp
 * having cleared the static token and the toast queue first.
 */
package com.obbevio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.tutorial.TutorialJobsTest;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.register.LoginJobsTest;
import com.obbevio.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The guest gate, and a guest becoming a registered user.
 */
public class GuestJobsTest extends AppTestBase {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Both the token and the toast queue are static state that would otherwise carry over from
        // an earlier test; the context is the Robolectric application and is used to build
        // intents.
        ObbeVioSession.mAccessToken = null;
        LoginJobsTest.clearToasts();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * A guest (tutorial "skip", wizard done) taps Favourites on the home screen, and the gate's
     * "Registrarme" opens the guest register screen.
     */
    private GuestRegisterActivity fromGate() throws Exception {
        // Skipping login on the tutorial creates the guest session. Marking the wizard done by
        // hand stands in for the wizard before the landing screen is launched.
        TutorialActivity tutorial = launch(TutorialActivity.getIntent(mContext));
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        LoginJobsTest.session().setWizardCompleted();
        LandingActivity landing = launch(LandingActivity.getIntent(mContext));
        ListView drawer = (ListView) landing.findViewById(R.id.drawer_list);
        // Position 2 is clicked with the adapter's own view and id, as a real tap passes them; the
        // gate dialog appears only once the main looper runs.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, drawer.getAdapter().getItemId(2));
        ShadowLooper.idleMainLooper();

        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Usuario Invitado", Shadows.shadowOf(gate).getTitle().toString());
        // The positive button of the gate starts the register screen. Its intent is taken from the
        // queue before the rest of the queue is drained.
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(GuestRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The wizard the skip started is done with.
        while (Shadows.shadowOf(landing).getNextStartedActivity() != null) {
            continue;
        }
        return launch(next);
    }

    @Test
    public void gateLeadsTheGuestToRegister() throws Exception {
        GuestRegisterActivity register = fromGate();
        assertEquals("Unite a la comunidad", register.getTitle().toString());
        assertTrue(register.mSession.getLoggedUser().isGuest());
    }

    @Test
    public void guestLogsInByEmailAndBecomesThatUser() throws Exception {
        GuestRegisterActivity register = fromGate();
        // The email button starts LoginActivity for a result with request code 1997. The plain
        // getNextStartedActivity call pops one start off the other queue, so the LandingActivity
        // check below reads the start made after the result. The login's result is then handed
        // back by hand with receiveResult.
        register.findViewById(R.id.regular_login_button).performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(register).getNextStartedActivityForResult();
        assertEquals(1997, forResult.requestCode);
        Shadows.shadowOf(register).getNextStartedActivity();
        LoginActivity login = LoginJobsTest.submitLogin(forResult.intent, "ana@ofertas.example", "ana12345");
        idleUntil(LoginJobsTest.finishing(login));
        Shadows.shadowOf(register).receiveResult(forResult.intent, Shadows.shadowOf(login).getResultCode(), null);

        Intent next = Shadows.shadowOf(register).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        User user = register.mSession.getLoggedUser();
        // 42 is the id the backend replacement gives the email account, so the guest has been
        // replaced by that user.
        assertEquals(42, user.getId());
        assertTrue(!user.isGuest());
    }

    @Test
    public void guestLogsInWithFacebookAndGoesThroughTheWizard() throws Exception {
        GuestRegisterActivity register = fromGate();
        // The social login answered through answerFacebookLogin sends a new account to
        // WizardActivity and finishes the register screen. The wizard flag stays unset for that
        // account.
        TutorialJobsTest.answerFacebookLogin(register, "fb-guest-token");
        Intent next = nextStarted(register);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertTrue(register.mSession.isLoggedViaFacebook());
        assertTrue(!register.mSession.getLoggedUser().isGuest());
        assertTrue(!register.mSession.isWizardCompleted());
    }

    @Test
    public void guestLogsInWithTwitter() throws Exception {
        GuestRegisterActivity register = fromGate();
        // nextStarted polls because the login answer arrives from a background call, not during
        // performClick.
        register.findViewById(R.id.twitter_login_btn).performClick();
        assertEquals(WizardActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertTrue(register.mSession.isLoggedViaTwitter());
        assertTrue(!register.mSession.getLoggedUser().isGuest());
    }
}
