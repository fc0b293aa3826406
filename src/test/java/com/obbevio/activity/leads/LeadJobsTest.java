/*
 * Exercises LeadActivity end to end under Robolectric against the stub backend. Each test reaches
 * a lead through a push-style LandingActivity launch (openPushLead) or directly by intent, then
 * uses idleUntil to wait for the form to fill, the activity to finish or the spinner to hide. It
 * then checks the posted lead JSON, the LEAD tracking events and the toast texts. Logged-in users
 * come from logIn and guests from the tutorial's skip link. shownTexts reads toasts by walking
 * every view added to the window manager, so the @Before reset must run before each test and again
 * between two expected toasts in one test.
 */
package com.obbevio.activity.leads;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.google.gson.JsonObject;
import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A lead opened from a push id, its form built from /lead/{id}/form, validated and posted.
 */
public class LeadJobsTest extends AppTestBase {

    /**
     * The SuperToast queue is a singleton: a toast left showing by a test would hold the next ones back. So is
     * ButterKnife's click debouncing: a click whose re-enabling never ran would block the next ones.
     */
    @Before
    public void resetToasts() {
        ReflectionHelpers.setStaticField(ManagerSuperToast.class, "mManagerSuperToast", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void leadFromPushIsFilledAndSent() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        // The id passed here comes back in the posted lead as discount_id.
        final LeadActivity lead = openPushLead("1020");
        ViewGroup form = (ViewGroup) lead.findViewById(R.id.lytInnerForm);
        assertEquals("Seguro de auto: 20% el primer año o completá este formulario ",
                ((TextView) lead.findViewById(R.id.textTitle)).getText().toString());
        // Seven fields come from this discount's form; text inputs sit in a TextInputLayout that
        // shows its label as a hint, and the other field keeps its label in a separate textField
        // view.
        assertEquals(7, form.getChildCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            labels.add(field instanceof TextInputLayout ? String.valueOf(((TextInputLayout) field).getHint())
                    : ((TextView) field.findViewById(R.id.textField)).getText().toString());
        }
        assertEquals("[Nombre y apellido, Email, Teléfono, Año del auto, Modelo (Opcional), Acepto que me contacten,"
                + " Comentarios (Opcional)]", labels.toString());
        // type picks fields by child position, so these indexes follow the label list: 0 name, 1
        // email, 2 phone, 3 car year; the optional 4 and 6 stay empty.
        type(form, 0, "Ana García");
        type(form, 1, "ana@ofertas.example");
        type(form, 2, "1145678901");
        type(form, 3, "2014");
        ((CheckBox) form.getChildAt(5).findViewById(R.id.chkField)).setChecked(true);

        // The activity finishes only after a successful post, so finishing is the signal that the
        // lead went out.
        lead.findViewById(R.id.buttonLead).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lead.isFinishing();
            }
        });
        assertTrue(shownTexts().contains("Tus datos se enviaron"));
        List<JsonObject> leads = BackendServer.getBackend().getLeads();
        assertEquals(1, leads.size());
        JsonObject sent = leads.get(0);
        // The user id is the stub backend's id for this login, the same 42 the splash tests see in
        // POST /user/42/advertising.
        assertEquals(42, sent.get("user_id").getAsLong());
        assertFalse(sent.get("is_guest").getAsBoolean());
        assertEquals(1020, sent.get("discount_id").getAsLong());
        JsonObject data = sent.getAsJsonObject("data");
        assertEquals("Ana García", data.get("full_name").getAsString());
        assertEquals("2014", data.get("car_year").getAsString());
        // The checkbox value is sent as the string "true", not as a JSON boolean.
        assertEquals("true", data.get("accept_contact").getAsString());
        // leadEvents keeps the tracking order, so this also checks that LEAD_HIT came before
        // LEAD_SENT and that no other LEAD event was sent.
        assertEquals("[LEAD_HIT, LEAD_SENT]", leadEvents().toString());
    }

    @Test
    public void guestLeadIsBlockedUntilRequiredFieldAndEmailAreValid() throws Exception {
        // setup() runs create, start and resume; the skip link then turns the session into a guest
        // before the lead opens.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        final LeadActivity lead = openPushLead("1021");
        ViewGroup form = (ViewGroup) lead.findViewById(R.id.lytInnerForm);
        EditText name = (EditText) form.getChildAt(0).findViewById(R.id.etField);
        EditText mail = (EditText) form.getChildAt(1).findViewById(R.id.etField);
        // This address is expected to fail validation, while the fuller one set later passes.
        mail.setText("bruno@ofertas");

        lead.findViewById(R.id.buttonLead).performClick();
        // A rejected click starts no background work, so draining the main looper once is enough
        // here.
        ShadowLooper.idleMainLooper();
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // value instead of throwing.
        assertEquals("El valor ingresado no es valido", String.valueOf(name.getError()));
        assertEquals("El valor ingresado no es valido", String.valueOf(mail.getError()));
        assertFalse(lead.isFinishing());
        assertTrue(BackendServer.getBackend().getLeads().isEmpty());

        name.setText("Bruno Díaz");
        mail.setText("bruno@ofertas.example");
        lead.findViewById(R.id.buttonLead).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lead.isFinishing();
            }
        });
        JsonObject sent = BackendServer.getBackend().getLeads().get(0);
        assertTrue(sent.get("is_guest").getAsBoolean());
        // A guest posts user_id 0 together with is_guest true.
        assertEquals(0, sent.get("user_id").getAsLong());
        assertEquals("bruno@ofertas.example", sent.getAsJsonObject("data").get("mail").getAsString());
        // A checkbox the user never touched is still sent, as the string "false".
        assertEquals("false", sent.getAsJsonObject("data").get("owner").getAsString());
    }

    @Test
    public void aLeadWithoutFormOrDiscountClosesWithTheCodesMessage() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        // On the stub backend this discount has no form, and the larger id below has no discount
        // at all; either way the activity closes by itself.
        final LeadActivity noForm = launch(LeadActivity.getIntent(tutorial, 1001));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noForm.isFinishing();
            }
        });
        assertTrue(shownTexts().contains("No pudimos cargar el formulario"));
        // Clears the first toast so the second one is not held behind it in the queue.
        resetToasts();

        final LeadActivity noDiscount = launch(LeadActivity.getIntent(tutorial, 999999));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noDiscount.isFinishing();
            }
        });
        assertTrue(shownTexts().contains("Hubo un error al cargar el descuento"));
    }

    @Test
    public void aLeadThatFailsToPostKeepsTheFormForAnotherTry() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        final LeadActivity lead = openPushLead("1021");
        ViewGroup form = (ViewGroup) lead.findViewById(R.id.lytInnerForm);
        type(form, 0, "Bruno Díaz");
        type(form, 1, "bruno@ofertas.example");
        // The backend stops only after the form has loaded, so only the post fails.
        BackendServer.stop();

        lead.findViewById(R.id.buttonLead).performClick();
        final View loading = lead.findViewById(R.id.loading);
        // A failed post does not finish the activity, so the wait is on the loading view going
        // back to GONE.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getVisibility() == View.GONE;
            }
        });
        assertTrue(shownTexts().contains("No pudimos enviar tus datos"));
        assertFalse(lead.isFinishing());
        assertEquals("Bruno Díaz", ((EditText) form.getChildAt(0).findViewById(R.id.etField)).getText().toString());
    }

    /** Opens LandingActivity as a lead push does and waits for the lead's form. */
    private static LeadActivity openPushLead(String discountId) throws Exception {
        // A push launch with the "lead_search" key makes LandingActivity start LeadActivity;
        // nextStarted returns that intent, and launch builds the activity from it.
        LandingActivity landing = launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication(), true, "lead_search", discountId));
        LeadActivity lead = launch(nextStarted(landing));
        final ViewGroup form = (ViewGroup) lead.findViewById(R.id.lytInnerForm);
        // The form is built asynchronously, so a first child view means the fields are in place.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.getChildCount() > 0;
            }
        });
        return lead;
    }

    private static void type(ViewGroup form, int field, String text) {
        ((EditText) form.getChildAt(field).findViewById(R.id.etField)).setText(text);
    }

    private static List<String> leadEvents() {
        List<String> events = new ArrayList<>();
        for (JsonObject event : BackendServer.getBackend().getTrackingEvents()) {
            // An event without an "event" name maps to "" and is dropped by the prefix check.
            String name = event.getAsJsonObject("body").has("event") ? event.getAsJsonObject("body").get("event").getAsString() : "";
            if (name.startsWith("LEAD")) {
                events.add(name);
            }
        }
        return events;
    }

    /** The texts of the windows added over the screens (the app's FeedbackToast is a SuperToast). */
    static List<String> shownTexts() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        // Only the shadow window manager can list the views added as windows, which includes the
        // SuperToast views.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // EditText and Button are TextViews too, so their texts are collected along with labels,
        // in depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
