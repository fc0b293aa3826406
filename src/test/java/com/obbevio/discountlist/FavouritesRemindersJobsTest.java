/*
 * Drives the landing screen's drawer in Robolectric to check the favourites and reminders sections
 * against what the backend lists. Each test logs in and lands through helpers shared with the
 * discount detail tests, opens a section with openSection, then waits on the view tree with
 * waitForText and waitForTitle before acting on rows. Long-clicking a row raises a confirm dialog
 * whose positive button removes the favourite or cancels the alarm. For reminders,
 * discountFromList captures the Discount a list row hands the detail page, and setAlarm schedules
 * it through the alarm service so the section has entries to list.
 */
package com.obbevio.discountlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;
import com.obbevio.model.Discount;
import com.obbevio.service.alarm.AlarmIntentService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static com.obbevio.activity.discount.DiscountDetailJobsTest.alarms;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.find;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.loginAndLand;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.rowOf;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.runAlarmService;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites and reminders sections of the landing drawer.
 */
@Config(qualifiers = "h1500dp")
public class FavouritesRemindersJobsTest extends AppTestBase {

    private static final String CINE = "Cine: 2x1 los martes y miércoles";
    private static final String HELADOS = "Helados: 20% en todos los potes";


    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        LandingActivity landing = loginAndLand();
        openSection(landing, "Favoritos");
        final View root = landing.getWindow().getDecorView();
        waitForText(root, CINE);
        waitForTitle(landing, "Mis favoritos");
        waitForText(root, "Pizza: 40% en la carta de invierno");

        // The long click goes to the row holding the cinema text, not to the text view itself, and
        // it is that row's long click that raises the removal dialog.
        rowOf(find(root, CINE)).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("¿Querés quitar este descuento de tus favoritos?"));
        // Confirming removes the favourite; the wait then holds until the cinema row leaves the
        // view tree, and the pizza row must still be there.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, CINE) == null;
            }
        });
        assertTrue(texts(root).contains("Pizza: 40% en la carta de invierno"));
        // the backend no longer lists it either: a fresh section shows the same
        openSection(landing, "Recordatorios");
        openSection(landing, "Favoritos");
        waitForText(root, "Pizza: 40% en la carta de invierno");
        assertNull(find(root, CINE));
    }

    @Test
    public void remindersAreListedInTimeOrderAndOneIsCancelled() throws Exception {
        LandingActivity landing = loginAndLand();
        Discount cine = discountFromList(landing, CINE);
        Discount helados = discountFromList(landing, HELADOS);
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        setAlarm(cine, new Date(System.currentTimeMillis() + 3 * day));
        // The ice cream reminder falls two days before the cinema one, which is why it must come
        // first in the index check below.
        setAlarm(helados, new Date(System.currentTimeMillis() + day));

        openSection(landing, "Recordatorios");
        final View root = landing.getWindow().getDecorView();
        waitForText(root, CINE);
        List<String> texts = texts(root);
        waitForTitle(landing, "Recordatorios");
        assertTrue(texts.indexOf(HELADOS) < texts.indexOf(CINE));
        // Each setAlarm call left one scheduled alarm, so the count is 2 before the cancel.
        assertEquals(2, alarms().getScheduledAlarms().size());

        rowOf(find(root, CINE)).performLongClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Esta seguro que desea cancelar la alarma?"));
        // android.R.id.button1 is the dialog's positive button, the same button pressed through
        // BUTTON_POSITIVE in the favourites test.
        dialog.findViewById(android.R.id.button1).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the cancel runs in the service before the list reloads
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
            }
        });
        // setAlarm built each Alarm with its discount's id, so the cancelled alarm's id 1001 is
        // the cinema discount's id; the ice cream alarm is the one left scheduled.
        Alarm cancelled = runAlarmService(AlarmIntentService.ACTION_CANCEL_ALARM);
        assertEquals(1001, cancelled.getId());
        assertEquals(1, alarms().getScheduledAlarms().size());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only after the service has run does the list lose the cinema row, while the ice
                // cream row must remain.
                return find(root, CINE) == null && find(root, HELADOS) != null;
            }
        });
    }

    // ------------------------------------------------------------------------------------------

    /** Taps the section's row in the landing drawer. */
    static void openSection(LandingActivity landing, String label) {
        // Each adapter position is rendered into a new view, since getView is given no recycled
        // one, and its texts are checked for the label; the first match is clicked and the method
        // returns, so a label in no row ends in an AssertionError.
        ListView drawer = (ListView) landing.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (texts(drawer.getAdapter().getView(i, null, drawer)).contains(label)) {
                shadowOf(drawer).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    static void waitForText(final View root, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    static void waitForTitle(final LandingActivity landing, final String title) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The action bar title is a CharSequence that may be null; String.valueOf turns it
                // into a String (null becomes "null") so contentEquals compares plain text.
                return title.contentEquals(String.valueOf(landing.getSupportActionBar().getTitle()));
            }
        });
    }

    /** The discount the landing's first list hands the detail page when it is tapped. */
    static Discount discountFromList(LandingActivity landing, String name) throws Exception {
        View root = landing.getWindow().getDecorView();
        waitForText(root, name);
        rowOf(find(root, name)).performClick();
        // Tapping the row starts the detail page; the started Intent is taken from the shadow
        // rather than launched, and its target is checked before the Discount extra is read.
        Intent detail = shadowOf(landing).getNextStartedActivity();
        assertEquals(DiscountDetailsActivity.class.getName(), detail.getComponent().getClassName());
        return (Discount) detail.getSerializableExtra("com.obbevio.intent.extra.DISCOUNT");
    }

    /** Sets a reminder the way SetupAlarmActivity hands it to the service. */
    static void setAlarm(Discount discount, Date when) {
        // The Intent targets AlarmIntentService with the set action and a one-time, enabled Alarm
        // whose id is the discount's own id, which lets the reminders test match the cancelled
        // alarm to the cinema discount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmIntentService.class);
        intent.setAction(AlarmIntentService.ACTION_SET_ALARM);
        intent.putExtra(AlarmIntentService.EXTRA_ALARM, new Alarm.Builder().id(discount.getId()).discount(discount)
                .when(when).frequency(AlarmFrequency.ONCE).isEnabled(true).build());
        // Under Robolectric, startService records the Intent without running the service;
        // runAlarmService is then called with the same action to process it.
        RuntimeEnvironment.getApplication().startService(intent);
        runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
    }
}
