/*
 * Covers email/password login and password recovery against the backend stub, reading results from
 * SuperToast's queue, the session and the stub's request log. toasts and clearToasts reach the
 * toast manager's static instance and its private mQueue by reflection. Before each test the
 * static access token is nulled and that queue is emptied, so each test sees only its own toasts.
 * submitLogin builds the login screen, fills it and clicks submit. finishing gives idleUntil a
 * condition to wait on. loginFromTutorial follows the tutorial's for-result path: it runs the
 * login screen itself, hands its result code back to the tutorial and returns the screen the
 * tutorial starts next.
 */
package com.obbevio.fragment.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.obbevio.AppTestBase;
import com.obbevio.CoreTest;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.recover_password.RecoverPasswordActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login by email and password, and password recovery, with the checks their forms make.
 */
public class LoginJobsTest extends AppTestBase {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // The token is static, so a login in an earlier test would otherwise still count as logged
        // in.
        ObbeVioSession.mAccessToken = null;
        clearToasts();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** Texts of the FeedbackToasts (SuperToast) shown since clearToasts(). */
    public static List<String> toasts() throws Exception {
        // With no manager created yet the list is empty. Otherwise the queue's toasts are read in
        // order, oldest first.
        List<String> texts = new ArrayList<>();
        Object manager = staticField("mManagerSuperToast");
        if (manager != null) {
            Field queue = ManagerSuperToast.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            for (Object toast : (Collection<?>) queue.get(manager)) {
                // String.valueOf turns a null toast text into "null" rather than throwing.
                texts.add(String.valueOf(((SuperToast) toast).getText()));
            }
        }
        return texts;
    }

    /** The SuperToast manager outlives a test; its queue is emptied so each test sees its own. */
    public static void clearToasts() throws Exception {
        // A null manager means no toast has been shown yet, so there is nothing to clear.
        Object manager = staticField("mManagerSuperToast");
        if (manager != null) {
            Field queue = ManagerSuperToast.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            ((Collection<?>) queue.get(manager)).clear();
        }
    }

    private static Object staticField(String name) throws Exception {
        Field field = ManagerSuperToast.class.getDeclaredField(name);
        field.setAccessible(true);
        // A static field is read with a null receiver.
        return field.get(null);
    }

    /** Fills the login form and submits it; returns the screen. */
    public static LoginActivity submitLogin(Intent intent, String email, String password) {
        // intent may be null, as several tests pass it. setup takes the activity through create,
        // start and resume, so its views are ready.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        // Field checks run inside the click, so a refused form has already shown its toast when
        // this returns.
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    public static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Opens the tutorial's login dialog, logs in, and hands the dialog's result back. */
    private Intent loginFromTutorial(String email, String password) throws Exception {
        TutorialActivity tutorial = launch(TutorialActivity.getIntent(mContext));
        tutorial.findViewById(R.id.regular_login_button).performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(tutorial).getNextStartedActivityForResult();
        // The tutorial starts the login dialog for result with request code 1997; the test's
        // result is delivered under that intent.
        assertEquals(1997, forResult.requestCode);
        // Robolectric also records this start among plain started activities. Taking it here
        // leaves the last line with only the screen started after the result.
        Shadows.shadowOf(tutorial).getNextStartedActivity();
        LoginActivity login = submitLogin(forResult.intent, email, password);
        idleUntil(finishing(login));
        // The result is delivered with the login screen's result code and no data intent.
        Shadows.shadowOf(tutorial).receiveResult(forResult.intent, Shadows.shadowOf(login).getResultCode(), null);
        return Shadows.shadowOf(tutorial).getNextStartedActivity();
    }

    @Test
    public void userWithWizardDoneLogsInToLanding() throws Exception {
        Intent next = loginFromTutorial("ana@ofertas.example", "ana12345");
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ana@ofertas.example", session().getLoggedUser().getEmail());
        assertTrue(session().isWizardCompleted());
        assertNotNull(ObbeVioSession.mAccessToken);
        // The stub logs each request as method and path. A login must be followed by the category
        // and card syncs.
        assertTrue(BackendServer.getBackend().getRequests().containsAll(
                Arrays.asList("POST /users/login", "GET /categories", "GET /brand_cards")));
    }

    @Test
    public void userWithWizardPendingLogsInToWizard() throws Exception {
        // This user has not finished the wizard, so the tutorial sends her to the wizard instead
        // of home.
        Intent next = loginFromTutorial("bruno@ofertas.example", "bruno123");
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!session().isWizardCompleted());
    }

    /** The session as the app's screens get it. */
    public static ObbeVioSession session() throws Exception {
        // The session is fetched through CoreTest.provided by the provider method's name.
        return CoreTest.provided("provideObbeVioSessionProvider");
    }

    @Test
    public void invalidEmailAndEmptyPasswordAreRefusedBeforeAnyRequest() throws Exception {
        // Two separate screens are used. The email has no "@", and the password is only spaces,
        // which is refused as empty. The toasts come in that order.
        submitLogin(null, "ana.ofertas.example", "ana12345");
        LoginActivity login = submitLogin(null, "ana@ofertas.example", "  ");
        assertEquals(2, toasts().size());
        assertEquals(mContext.getString(R.string.validation_valid_email), toasts().get(0));
        assertEquals(mContext.getString(R.string.validation_empty_password), toasts().get(1));
        assertTrue(!login.isFinishing());
        // Validation failed before anything was sent, so the stub logged no request at all.
        assertTrue(BackendServer.getBackend().getRequests().isEmpty());
    }

    @Test
    public void wrongPasswordShowsFailureAndGivesTheFormBack() throws Exception {
        LoginActivity login = submitLogin(null, "ana@ofertas.example", "wrong");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The failure arrives asynchronously, so the test polls the toast queue until it
                // is no longer empty.
                return !toasts().isEmpty();
            }
        });
        assertEquals(mContext.getString(R.string.feedback_failed_mail_login), toasts().get(0));
        // On failure the flipper returns to child 0, the form, so the user can retry.
        assertEquals(0, ((ViewFlipper) login.findViewById(R.id.root_flipper)).getDisplayedChild());
        assertTrue(!login.isFinishing());
        assertNull(session().getLoggedUser());
    }

    @Test
    public void loginLeftForAWhileWhileItRunsStillEnds() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.input_email)).setText("ana@ofertas.example");
        ((EditText) login.findViewById(R.id.input_password)).setText("ana12345");
        login.findViewById(R.id.submit).performClick();
        // Pausing and resuming while the request runs must not lose its result; the screen still
        // finishes and the user is logged in.
        controller.pause().resume();
        idleUntil(finishing(login));
        assertEquals("ana@ofertas.example", session().getLoggedUser().getEmail());
    }

    /** Opens recovery from the login dialog's "forgot" link with the typed email. */
    private RecoverPasswordActivity recoverFromLogin(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        // The forgot link finishes the login screen and passes the typed email to recovery.
        login.findViewById(R.id.forgot_pass).performClick();
        assertTrue(login.isFinishing());
        RecoverPasswordActivity recover = launch(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals(email, ((EditText) recover.findViewById(R.id.input_email)).getText().toString());
        recover.findViewById(R.id.submit).performClick();
        return recover;
    }

    @Test
    public void recoveringPasswordAsksTheBackendForANewOne() throws Exception {
        RecoverPasswordActivity recover = recoverFromLogin("bruno@ofertas.example");
        idleUntil(finishing(recover));
        assertEquals(mContext.getString(R.string.feedback_success_recover_password), toasts().get(0));
        // The stub records each email it was asked to reset.
        assertEquals("bruno@ofertas.example", BackendServer.getBackend().getPasswordResetEmails().get(0));
    }

    @Test
    public void recoveringAnUnknownEmailShowsFailure() throws Exception {
        RecoverPasswordActivity recover = recoverFromLogin("nadie@ofertas.example");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !toasts().isEmpty();
            }
        });
        assertEquals(mContext.getString(R.string.feedback_failed_recover_password), toasts().get(0));
        assertTrue(!recover.isFinishing());
        // An unknown email is refused, and no reset is recorded.
        assertTrue(BackendServer.getBackend().getPasswordResetEmails().isEmpty());
    }
}
