/*
 * Tests that the register form, reached from the tutorial, creates the account on the stub
 * backend, logs the user in and leads to the wizard, and that bad input is refused. Each test
 * builds the form with fill, clicks submit and then checks the toasts, the session and the user
 * the backend stored. The tests that wait on the network use idleUntil. setUp clears the static
 * access token and the recorded toasts, so every test starts logged out and reads only its own
 * toasts.
 */
package com.obbevio.fragment.register;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbevio.AppTestBase;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Registering by email logs the new user in, syncs, and leads to the wizard.
 */
public class RegisterJobsTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // The token is static, so it would otherwise carry a login over from an earlier test into
        // the session checks here.
        ObbeVioSession.mAccessToken = null;
        // The tests read toasts().get(0), which only works if the list starts empty.
        LoginJobsTest.clearToasts();
    }

    /**
     * Runs the activity through setup() so its views exist before they are typed into. The intent
     * may be null, which opens the form on its own, as the two refusal tests do.
     */
    private static RegisterActivity fill(Intent intent, String email, String password, String confirm) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.input_email)).setText(email);
        ((EditText) register.findViewById(R.id.input_password)).setText(password);
        ((EditText) register.findViewById(R.id.input_confirm_password)).setText(confirm);
        return register;
    }

    @Test
    public void registeringLogsInAndOpensTheWizard() throws Exception {
        TutorialActivity tutorial = launch(TutorialActivity.getIntent(RuntimeEnvironment.getApplication()));
        tutorial.findViewById(R.id.regular_register_button).performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(tutorial).getNextStartedActivityForResult();
        assertEquals(1990, forResult.requestCode);
        // Removes the register intent from the plain started-activity queue as well, so the later
        // getNextStartedActivity returns the screen that follows registration instead of this one.
        Shadows.shadowOf(tutorial).getNextStartedActivity();

        RegisterActivity register = fill(forResult.intent, "carla@ofertas.example", "carla123", "carla123");
        register.findViewById(R.id.input_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May: the field must read 17/05/1990 and the
        // backend must get 1990-05-17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets pending main-looper work run before the field's text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("17/05/1990", ((TextView) register.findViewById(R.id.input_birth)).getText().toString());
        ((Spinner) register.findViewById(R.id.input_gender)).setSelection(1);
        register.findViewById(R.id.submit).performClick();
        // Registration finishes asynchronously, so the test polls until the form is finishing
        // before it looks at the backend.
        idleUntil(LoginJobsTest.finishing(register));

        JsonObject user = BackendServer.getBackend().getUser("carla@ofertas.example");
        // The expected name "carla" matches the part of the email before the @.
        assertEquals("carla", user.get("name").getAsString());
        assertEquals("1990-05-17", user.get("birthday").getAsString());
        // Spinner position 1 must reach the backend as "mujer".
        assertEquals("mujer", user.get("gender").getAsString());
        assertEquals("carla@ofertas.example", LoginJobsTest.session().getLoggedUser().getEmail());

        // The two activities were built separately, so the register screen's result code is handed
        // to the tutorial by hand, and the tutorial then reacts by starting the wizard.
        Shadows.shadowOf(tutorial).receiveResult(forResult.intent, Shadows.shadowOf(register).getResultCode(), null);
        Intent next = Shadows.shadowOf(tutorial).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mismatchedConfirmationIsRefused() throws Exception {
        // The confirmation differs by one character, and the refusal happens before any request is
        // made. That is why the toast is read at once without idling and no user exists on the
        // backend.
        RegisterActivity register = fill(null, "carla@ofertas.example", "carla123", "carla124");
        register.findViewById(R.id.submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.validation_match_passwords),
                LoginJobsTest.toasts().get(0));
        assertNull(BackendServer.getBackend().getUser("carla@ofertas.example"));
    }

    @Test
    public void takenEmailShowsFailureAndGivesTheFormBack() throws Exception {
        // This email belongs to an account the stub backend already holds, so the server refuses
        // the registration.
        RegisterActivity register = fill(null, "ana@ofertas.example", "otra123", "");
        register.findViewById(R.id.submit).performClick();
        // The failure arrives from the network, so the test polls until a toast has been shown.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !LoginJobsTest.toasts().isEmpty();
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_failed_email_register),
                LoginJobsTest.toasts().get(0));
        // The form must stay open for another try, and nobody may be logged in.
        assertTrue(!register.isFinishing());
        assertTrue(!LoginJobsTest.session().isLoggedIn());
    }
}
