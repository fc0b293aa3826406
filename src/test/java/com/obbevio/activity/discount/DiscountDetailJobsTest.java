/*
 * Exercises the discount detail screen from end to end. A test logs in through LoginActivity,
 * opens the landing screen, taps a list row and launches the activity that the tap started. It
 * then acts on the page and checks the effects in three places: the view tree, the static
 * SuperToast queue, and the backend replacement's state, read over HTTP or through BackendServer.
 * Alarms are checked by running AlarmIntentService by hand on the intent the page started and then
 * reading Robolectric's shadow AlarmManager. Background calls run on other threads, so each wait
 * goes through idleUntil with a condition rather than a single looper idle.
 */
package com.obbevio.activity.discount;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.google.gson.JsonObject;
import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.alarms.SetupAlarmActivity;
import com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.activity.share.ShareDiscountActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;
import com.obbevio.model.Discount;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.stubs.backend.BackendServer;
import com.obbevio.view.dialog.ReportDiscountAlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discount detail page opened from the landing lists (or a push id) and its actions,
 * against the backend replacement. A tall screen lets every detail row be laid out.
 */
@Config(qualifiers = "h1500dp")
public class DiscountDetailJobsTest extends AppTestBase {

    /**
     * Title of discount 1001, which most tests open; it is used both to find the list row and to
     * check the text that the page and the share intents carry.
     */
    private static final String CINE = "Cine: 2x1 los martes y miércoles";

    @Test
    public void detailFromListShowsItsRows() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // texts collects the text of every TextView whether shown or not, so these checks prove
        // the rows were filled, not that each one is visible.
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains(CINE));
        assertEquals("50%", text(detail, R.id.discount_percentage));
        assertTrue(texts.contains("Visa y Maestro de Banco Nación, Visa y Mastercard de Banco Galicia"));
        assertTrue(texts.contains("Del 01/05/2016 al 31/12/2030"));
        assertTrue(texts.contains("MARTES • MIÉRCOLES"));
        assertTrue(texts.contains("Otros descuentos de Cine Palace\nCadena de cines con salas 2D, 3D y 4D."));
        // the branch at the discount's own coordinates, from /discount/{id}/brands
        assertTrue(texts.contains("Beruti 3399, Palermo"));
        assertTrue(texts.contains("Presentá tu tarjeta al momento de pagar."));
        assertTrue(texts.contains("Recordamelo!"));
    }

    @Test
    public void detailFromPushIdIsFetched() throws Exception {
        loginAndLand();
        // The landing intent carries a push-style search with id 1003, so the landing screen
        // starts the detail page by itself. That page fetches the discount, so its title is read
        // only after waitForRetails.
        LandingActivity landing = launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication(), true, "discount_search", "1003"));
        DiscountDetailsActivity detail = launch(nextStarted(landing));
        waitForRetails(detail);
        assertEquals("Helados: 20% en todos los potes", text(detail, R.id.discount_title));
    }

    @Test
    public void unknownPushIdClosesWithMessage() throws Exception {
        loginAndLand();
        // No discount has this id, so the page finishes itself. The error toast is then read from
        // the SuperToast queue, which also holds toasts still waiting to show.
        final DiscountDetailsActivity detail = launch(DiscountDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), 999999L));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertTrue(shownTexts().contains("Hubo un error al cargar el descuento"));
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        final DiscountDetailsActivity detail = openFromLanding(loginAndLand(), "Helados: 20% en todos los potes");
        // The toast and the icon change appear during the tap itself, while the backend's
        // favourites list and the tracking event come later. Both are polled in one condition so
        // that neither is checked before its request is answered.
        assertFalse(favouriteIds().contains(1003L));
        detail.findViewById(R.id.buttonFav).performClick();
        assertTrue(shownTexts().contains("Agregado a tus favoritos"));
        assertEquals(R.drawable.ic_favorite_on, favIcon(detail));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return favouriteIds().contains(1003L) && trackedPaths().contains("/tracking/discount/favourite");
            }
        });
        // the local flag: opened again with the list's copy, it is still a favourite
        assertEquals(R.drawable.ic_favorite_on, favIcon(launchDetail(detail.getIntent())));

        // Unfavouriting works the same way: the icon changes at once, the backend later, and a new
        // page launched from the same intent shows the off icon.
        detail.findViewById(R.id.buttonFav).performClick();
        assertEquals(R.drawable.ic_favorite_off, favIcon(detail));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !favouriteIds().contains(1003L);
            }
        });
        assertEquals(R.drawable.ic_favorite_off, favIcon(launchDetail(detail.getIntent())));
    }

    @Test
    public void ratingIsPosted() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // The rating tap starts RatingPickerActivity, which is launched by hand; picking two stars
        // posts the vote and finishes the picker.
        detail.findViewById(R.id.imgRating).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RatingPickerActivity.class.getName(), next.getComponent().getClassName());
        final RatingPickerActivity picker = launch(next);
        assertEquals(CINE, text(picker, R.id.textDiscountName));
        picker.findViewById(R.id.star_two).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        // Once the thanks toast is queued, searchField asks the backend for the stored average. It
        // expects (10 × 4.5 + 2) / 11 = 47 / 11 ≈ 4.27, which is 4.3 at one decimal.
        assertTrue(shownTexts().contains("¡Gracias por tu calificación!"));
        // ten votes of 4.5 and ana's 2
        assertEquals("4.3", searchField(1001, "rate_avg"));
    }

    @Test
    public void quickReminderSetsAnAlarm() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // The quick reminder queues a toast, leaves the flipper on child 0 and starts
        // AlarmIntentService with ACTION_SET_ALARM. runAlarmService runs that intent, so the
        // shadow AlarmManager holds the schedule, and its trigger time has to equal the alarm's
        // own when. The alarm takes the discount's id, 1001.
        detail.findViewById(R.id.remind_discount).performClick();
        assertTrue(shownTexts().contains("Te vamos a recordar este descuento"));
        assertEquals(0, ((ViewFlipper) detail.findViewById(R.id.alarm_flipper)).getDisplayedChild());
        Alarm alarm = runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
        assertEquals(1001, alarm.getId());
        assertEquals(AlarmFrequency.ONCE, alarm.getFrequency());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms().peekNextScheduledAlarm();
        assertEquals(alarm.getWhen().getTime(), scheduled.getTriggerAtMs());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trackedPaths().contains("/tracking/discount/remind");
            }
        });

        // reopened, the page offers to edit the stored reminder
        DiscountDetailsActivity again = launch(detail.getIntent());
        // The flipper is read only after loading ends, so the stored reminder has been looked up
        // again by the new page.
        waitForRetails(again);
        assertEquals(0, ((ViewFlipper) again.findViewById(R.id.alarm_flipper)).getDisplayedChild());
    }

    @Test
    public void reminderIsEditedThenRemoved() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // The reminder is first set through the quick path so that edit_alarm has a stored alarm
        // to edit. The edit screen is started for a result and launched by hand, and frequency
        // item 2 reads as weekly.
        detail.findViewById(R.id.remind_discount).performClick();
        runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
        detail.findViewById(R.id.edit_alarm).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        SetupAlarmActivity setup = launch(edit);
        setup.findViewById(R.id.input_frequency).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("Todas las semanas", text(setup, R.id.input_frequency));
        // Date and time go straight through the picker callbacks. Tomorrow is used so the alarm
        // lies in the future, and Calendar.MONTH is zero-based, as onDateSet expects.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
        setup.onDateSet(null, tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        setup.onTimeSet(null, 10, 30);
        setup.findViewById(R.id.enable_sound_check).performClick();
        assertEquals("Con sonido", text(setup, R.id.enable_sound_check));
        setup.findViewById(R.id.input_tone).performClick();
        Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(android.media.RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // "Silencio" in the picker (Robolectric's RingtoneManager resolves no real tone)
        shadowOf(setup).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("Ninguno", text(setup, R.id.input_tone));
        // Saving starts ACTION_SET_ALARM again. The weekly repeat shows up as an interval of 7 ×
        // 86 400 000 = 604 800 000 ms, and the empty picker result leaves no tone.
        setup.findViewById(R.id.submit_alarm).performClick();
        Alarm saved = runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
        assertEquals(AlarmFrequency.EVERY_WEEK, saved.getFrequency());
        assertNull(saved.getToneUri());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().peekNextScheduledAlarm().getIntervalMs());
        assertTrue(setup.isFinishing());
        // Robolectric does not route the edit screen's result, so it is handed to the detail page
        // by hand.
        shadowOf(detail).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(setup).getResultIntent());

        // The reopened editor shows the saved time and frequency.
        detail.findViewById(R.id.edit_alarm).performClick();
        edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        SetupAlarmActivity again = launch(edit);
        assertEquals("10:30", text(again, R.id.input_time));
        assertEquals("Todas las semanas", text(again, R.id.input_frequency));
        // saved again without picking it, the repeat stays weekly
        again.findViewById(R.id.submit_alarm).performClick();
        assertEquals(AlarmFrequency.EVERY_WEEK, runAlarmService(AlarmIntentService.ACTION_SET_ALARM).getFrequency());
        // Removing starts ACTION_CANCEL_ALARM. Once that runs, the alarm is disabled and nothing
        // is scheduled, and after the result is delivered the detail flipper shows child 1.
        again.findViewById(R.id.remove_alarm).performClick();
        Alarm removed = runAlarmService(AlarmIntentService.ACTION_CANCEL_ALARM);
        assertFalse(removed.isEnabled());
        assertNull(alarms().peekNextScheduledAlarm());
        shadowOf(detail).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertEquals(1, ((ViewFlipper) detail.findViewById(R.id.alarm_flipper)).getDisplayedChild());
    }

    @Test
    public void branchesOnMapAndListAndOtherDiscountsOfTheBrand() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // Tapping the branch row opens the map screen, whose flipper moves to MAP_INDEX only after
        // the branches load, so the test polls. The map holds three markers, the first at the
        // discount's own branch, and the menu item flips to the list, whose rows appear after a
        // looper idle.
        find(detail.getWindow().getDecorView(), "Beruti 3399, Palermo").performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        final SubsidiariesMapActivity map = launch(next);
        final ViewFlipper flipper = (ViewFlipper) map.findViewById(R.id.root_flipper);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flipper.getDisplayedChild() == SubsidiariesMapActivity.MAP_INDEX;
            }
        });
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(3, googleMap.getMarkers().size());
        assertEquals("Beruti 3399, Palermo", googleMap.getMarkers().get(0).getSnippet());
        shadowOf(map).clickMenuItem(R.id.action_see_list);
        assertEquals(SubsidiariesMapActivity.LIST_INDEX, flipper.getDisplayedChild());
        ShadowLooper.idleMainLooper();
        assertTrue(texts(map.findViewById(R.id.subsidiaries)).contains("Beruti 3399, Palermo"));

        TextView brandRow = (TextView) find(detail.getWindow().getDecorView(), "Otros descuentos de Cine Palace\nCadena de cines con salas 2D, 3D y 4D.");
        ((Spanned) brandRow.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(brandRow);
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
        SearchResultsActivity results = launch(search);
        final View root = results.getWindow().getDecorView();
        // The results show a discount of this brand, and a text from a discount of another brand
        // is absent.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "25% en el candy") != null;
            }
        });
        assertNull(find(root, "20% en todos los potes"));
    }

    @Test
    public void withoutBranchesTheMapDoesNotOpen() throws Exception {
        loginAndLand();
        // Discount 1023 has no branches, so its row shows the no-branches text and tapping that
        // row starts nothing.
        DiscountDetailsActivity detail = launchDetail(DiscountDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), 1023L));
        assertEquals("Viajes: 10% en pasajes online", text(detail, R.id.discount_title));
        find(detail.getWindow().getDecorView(), "No se encontraron sucursales").performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareByWhatsApp() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // The share menu item builds an ACTION_SEND aimed at a single package. Its text holds the
        // share URL on the test port with id 1001.
        shadowOf(detail).clickMenuItem(R.id.action_share_whatsapp);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Mirá este descuento: http://localhost:8089/share/discount?id=1001&platform=android",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportThroughSupportChat() throws Exception {
        // The report menu opens the support chat and sets two properties on that chat's current
        // user: the discount id as text and the screen name.
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        shadowOf(detail).clickMenuItem(R.id.action_report);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(io.smooch.ui.ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", io.smooch.core.User.getCurrentUser().getProperties().get("discount_id"));
        assertEquals("Discount Detail Screen", io.smooch.core.User.getCurrentUser().getProperties().get("last_screen"));
    }

    @Test
    public void shareDiscountToTwitterEmailAndOthers() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        // The list's discount is read back from the detail intent's serializable extra and passed
        // to the share screen's own intent builder.
        Discount discount = (Discount) detail.getIntent().getSerializableExtra("com.obbevio.intent.extra.DISCOUNT");
        Intent intent = ShareDiscountActivity.getIntent(detail, discount);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        ShareDiscountActivity share = launch(intent);
        // Each option below is picked on a freshly launched share screen built from the same
        // intent, which lists four options.
        assertEquals(4, optionsOf(share).getCount());
        clickOption(share, "Twitter");
        Intent tweet = shadowOf(share).getNextStartedActivity();
        // The option's data string carries the title form-encoded as UTF-8: spaces as +, the colon
        // as %3A and é as %C3%A9.
        assertEquals("https://twitter.com/intent/tweet?text=Cine%3A+2x1+los+martes+y+mi%C3%A9rcoles", tweet.getDataString());

        share = launch(intent);
        clickOption(share, "Otro");
        Intent other = shadowOf(share).getNextStartedActivity();
        assertEquals("text/plain", other.getType());
        assertEquals(CINE, other.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Mirá este descuento", other.getStringExtra(Intent.EXTRA_SUBJECT));

        share = launch(intent);
        // The email option looks for ACTION_SEND handlers of type plain/html. Registering one
        // ResolveInfo for that exact intent in the shadow PackageManager gives it one match, and
        // the intent it starts is aimed at that package.
        Intent gmailQuery = new Intent(Intent.ACTION_SEND).setType("plain/html");
        android.content.pm.ResolveInfo gmail = new android.content.pm.ResolveInfo();
        gmail.activityInfo = new android.content.pm.ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gmailQuery, gmail);
        clickOption(share, "Email");
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getPackage());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(CINE));

        share = launch(intent);
        clickOption(share, "Facebook");
        // This option starts its SDK's activity only after a looper idle, with the discount link
        // in the extras.
        ShadowLooper.idleMainLooper();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertTrue(facebook.getExtras().toString().contains("link=http://discounts.example/"));
    }

    @Test
    public void reportDialogSendsToTheQueue() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        Discount discount = (Discount) detail.getIntent().getSerializableExtra("com.obbevio.intent.extra.DISCOUNT");
        // a choice dropped with Back is not sent by the next dialog submitted without one
        android.app.AlertDialog dropped = ReportDiscountAlertDialog.getDialog(detail, discount);
        dropped.show();
        dropped.getListView().performItemClick(null, 1, 1);
        dropped.cancel();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog empty = ReportDiscountAlertDialog.getDialog(detail, discount);
        empty.show();
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = ReportDiscountAlertDialog.getDialog(detail, discount);
        dialog.show();
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendServer.getBackend().getQueueMessages().isEmpty();
            }
        });
        // The queue message's body is JSON text and is parsed a second time. Item 2 is sent as
        // retail_doesnt_exist on the retail model, with the discount id and user id 42.
        JsonObject report = new com.google.gson.JsonParser().parse(BackendServer.getBackend().getQueueMessages().get(0).get("body").getAsString()).getAsJsonObject();
        assertEquals(1, BackendServer.getBackend().getQueueMessages().size());
        assertEquals("retail_doesnt_exist", report.get("type").getAsString());
        assertEquals("retail", report.get("model").getAsString());
        assertEquals(1001, report.get("id").getAsLong());
        assertEquals(42, report.get("application_user_id").getAsLong());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts().contains("Gracias por tu reporte");
            }
        });
    }

    @Test
    public void reportOtherNeedsItsText() throws Exception {
        DiscountDetailsActivity detail = openFromLanding(loginAndLand(), CINE);
        Discount discount = (Discount) detail.getIntent().getSerializableExtra("com.obbevio.intent.extra.DISCOUNT");
        android.app.AlertDialog dialog = ReportDiscountAlertDialog.getDialog(detail, discount);
        dialog.show();
        // Item 4 opens a text dialog instead of sending. Submitting it empty queues the hint toast
        // and keeps the dialog showing.
        dialog.getListView().performItemClick(null, 4, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog input = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shownTexts().contains("Escribí un comentario"));
        assertTrue(input.isShowing());

        // Once there is text, the report goes out with type other and the comment, and the dialog
        // closes.
        editText(input.getWindow().getDecorView()).setText("El local cerró");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendServer.getBackend().getQueueMessages().isEmpty();
            }
        });
        String body = BackendServer.getBackend().getQueueMessages().get(0).get("body").getAsString();
        assertTrue(body, body.contains("\"type\":\"other\"") && body.contains("El local cerró"));
        assertFalse(input.isShowing());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts().contains("Gracias por tu reporte");
            }
        });
    }

    @Test
    public void guestIsGatedOnFavouriteRatingReminderAndMap() throws Exception {
        // The guest is made by skipping login on a tutorial built directly, then idling so the
        // skip's work runs.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.textSkipLogin).performClick();
        ShadowLooper.idleMainLooper();
        // a guest opens the discount of a push (the landing needs the wizard's choices first)
        DiscountDetailsActivity detail = launchDetail(DiscountDetailsActivity.getIntent(tutorial, 1001L));
        // Empties the start queue so the null check at the end sees only what the taps might
        // start.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what the tutorial opened
        }
        // Each gated control, tapped in turn, shows the register prompt, which is dismissed before
        // the next tap. Afterwards nothing has been started, no alarm has been set and the
        // favourite icon is still off.
        View[] gated = {detail.findViewById(R.id.buttonFav), detail.findViewById(R.id.imgRating),
                detail.findViewById(R.id.remind_discount), find(detail.getWindow().getDecorView(), "Beruti 3399, Palermo")};
        for (View view : gated) {
            view.performClick();
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("Registrate para realizar esta acción... Sumate a la comunidad!"));
            dialog.dismiss();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(startedServiceActions().contains(AlarmIntentService.ACTION_SET_ALARM));
        assertEquals(R.drawable.ic_favorite_off, favIcon(detail));
    }

    @Test
    public void expiredDiscountCantBeOpened() throws Exception {
        LandingActivity landing = loginAndLand();
        // Drawer item 3 shows a list that holds an expired discount. Tapping its row starts
        // nothing, while a current discount in the same list still opens the detail page.
        landing.onNavigationDrawerItemSelected(3);
        final View root = landing.getWindow().getDecorView();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "Pizza: 40% en la carta de invierno") != null;
            }
        });
        rowOf(find(root, "Pizza: 40% en la carta de invierno")).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(landing).getNextStartedActivity());
        rowOf(find(root, CINE)).performClick();
        assertEquals(DiscountDetailsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------------------

    /** Logs ana in through LoginActivity and opens the landing screen as Splash does after it. */
    public static LandingActivity loginAndLand() throws Exception {
        logIn("ana@ofertas.example", "ana12345");
        return launch(LandingActivity.getIntent(RuntimeEnvironment.getApplication()));
    }

    /** Taps the discount in the landing's first list and opens the detail page it asks for. */
    public static DiscountDetailsActivity openFromLanding(LandingActivity landing, final String name) throws Exception {
        // Polls until the text is in the view tree, then clicks the list row that encloses it
        // rather than the text view itself, and waits for the started intent.
        final View root = landing.getWindow().getDecorView();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, name) != null;
            }
        });
        rowOf(find(root, name)).performClick();
        return launchDetail(nextStarted(landing));
    }

    /** Opens the detail page with the intent and waits for its branches row. */
    public static DiscountDetailsActivity launchDetail(Intent intent) throws Exception {
        DiscountDetailsActivity detail = launch(intent);
        waitForRetails(detail);
        return detail;
    }

    public static void waitForRetails(final DiscountDetailsActivity detail) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page counts as ready once progress_bar exists and is not visible; a missing
                // view keeps the polling going.
                View progress = detail.findViewById(R.id.progress_bar);
                return progress != null && progress.getVisibility() != View.VISIBLE;
            }
        });
    }

    /**
     * Runs the AlarmIntentService with the next intent the app started with this action (skipping
     * the others, such as the services the application starts) and returns that intent's alarm.
     */
    public static Alarm runAlarmService(String action) {
        Intent intent;
        // Pops started services until one has this action. An empty queue fails with the action in
        // the message, and services skipped on the way are lost from the queue.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no service started with " + action, intent);
        } while (!action.equals(intent.getAction()));
        // The service is created and handleIntent runs on this thread, so its effect on the
        // AlarmManager is in place when this method returns.
        Robolectric.buildIntentService(AlarmIntentService.class, intent).create().handleIntent();
        return (Alarm) intent.getSerializableExtra(AlarmIntentService.EXTRA_ALARM);
    }

    /** The actions of the services started since the last look. */
    public static List<String> startedServiceActions() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // Consumes the queue, so a second call returns only services started after the first.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static ListView optionsOf(ShareDiscountActivity share) {
        return (ListView) share.findViewById(R.id.share_options);
    }

    static void clickOption(ShareDiscountActivity share, String label) {
        ListView list = optionsOf(share);
        for (int i = 0; i < list.getCount(); i++) {
            // Each option's item id is a string resource id. The first label that matches exactly
            // is clicked through the shadow, and a label that is not found fails.
            if (share.getString((int) list.getItemIdAtPosition(i)).equals(label)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** The ids in ana's favourites as the backend lists them. */
    static List<Long> favouriteIds() throws Exception {
        List<Long> ids = new ArrayList<>();
        // Reads the first page, up to 50 entries, of user 42's favourites from the backend, with
        // the session's token.
        for (com.google.gson.JsonElement e : get("/v2/user/42/discounts/favourites?page=1&limit=50").getAsJsonArray("data")) {
            ids.add(e.getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }

    /** A field of the discount as /discounts/search answers it now. */
    static String searchField(long id, String field) throws Exception {
        // POSTs a body that holds only the id, and reads that discount from the first data entry;
        // the session's static token goes in x-auth-token.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/v2/discounts/search?page=1&limit=10&platform=android").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-auth-token", com.obbevio.ObbeVioSession.mAccessToken);
        connection.getOutputStream().write(("{\"id\":" + id + "}").getBytes("UTF-8"));
        return read(connection).getAsJsonArray("data").get(0).getAsJsonObject().get(field).getAsString();
    }

    static JsonObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
        connection.setRequestProperty("x-auth-token", com.obbevio.ObbeVioSession.mAccessToken);
        return read(connection);
    }

    private static JsonObject read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        // With the \A delimiter, Scanner returns the whole stream as one token. An empty body
        // makes next throw, and a body that is not a JSON object fails in getAsJsonObject.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject();
    }

    static List<String> trackedPaths() {
        List<String> paths = new ArrayList<>();
        // Gives the path of every event the backend recorded, in the order they were stored.
        for (JsonObject event : BackendServer.getBackend().getTrackingEvents()) {
            paths.add(event.get("path").getAsString());
        }
        return paths;
    }

    static int favIcon(DiscountDetailsActivity detail) {
        // getCreatedFromResId gives the drawable resource the image was set from, which is
        // compared with the on and off favourite drawables.
        return shadowOf(((android.widget.ImageView) detail.findViewById(R.id.buttonFav)).getDrawable()).getCreatedFromResId();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the app's FeedbackToasts (SuperToasts) on screen or waiting in line: one shows
     * at a time, for 2.75 s of the paused looper's clock.
     */
    public static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        // The SuperToast manager singleton and its mQueue are read by reflection. The manager is
        // null until a toast is made, and the list is then empty. AppTestBase resets the singleton
        // for each test, so only this test's toasts are seen.
        Object manager = ReflectionHelpers.getStaticField(ManagerSuperToast.class, "mManagerSuperToast");
        if (manager != null) {
            for (Object toast : (java.util.Queue<?>) ReflectionHelpers.getField(manager, "mQueue")) {
                texts.add(((com.github.johnpersano.supertoasts.SuperToast) toast).getText().toString());
            }
        }
        return texts;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first in child order, this collects the text of every TextView, hidden or not,
        // including EditTexts.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static View find(View view, String text) {
        // Matches with contentEquals, so only exact text counts; the first match in depth-first
        // order is returned, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group, so such a view gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row holding the view. */
    public static View rowOf(View view) {
        // Climbs parents until it reaches the direct child of a RecyclerView, which is the list
        // row; the view has to sit inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
