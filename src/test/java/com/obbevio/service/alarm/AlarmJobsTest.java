/*
 * Tests reminders against Robolectric's AlarmManager and NotificationManager shadows. send starts
 * AlarmIntentService with an alarm the way the screens do, and runAlarmService runs it for that
 * action. fire delivers the earliest scheduled PendingIntent to the receiver, and forgetScheduled
 * cancels every scheduled alarm to imitate a lost process or a reboot. The assertions read the
 * schedule, the notifications and the alarm the service last handled.
 */
package com.obbevio.service.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ViewFlipper;

import com.obbevio.AppTestBase;
import com.obbevio.R;
import com.obbevio.activity.discount.DiscountDetailJobsTest;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;
import com.obbevio.model.Discount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

import static com.obbevio.activity.discount.DiscountDetailJobsTest.alarms;
import static com.obbevio.activity.discount.DiscountDetailJobsTest.runAlarmService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AlarmIntentService keeps the reminders on the system AlarmManager; the receiver
 * posts the reminder and schedules the next one.
 */
@Config(qualifiers = "h1500dp")
public class AlarmJobsTest extends AppTestBase {

    /**
     * One hour in milliseconds, 3,600,000, so DAY is 86,400,000.
     */
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;


    @Test
    public void alarmsAreSetCancelledAndSetAgainOnStartAndBoot() throws Exception {
        // the application asks for the stored alarms to be set again when the process starts
        Intent init = nextAlarmServiceIntent();
        // The start-up intent is kept and run again later to show that stored alarms come back.
        assertEquals(AlarmIntentService.ACTION_INIT, init.getAction());

        long now = System.currentTimeMillis();
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(1, now + HOUR, AlarmFrequency.ONCE, now + 30 * DAY));
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(2, now + 2 * HOUR, AlarmFrequency.EVERY_DAY, now + 30 * DAY));
        // Alarm 3 is a one-time alarm an hour in the past and is not scheduled, so four set calls
        // leave three alarms.
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(3, now - HOUR, AlarmFrequency.ONCE, now + 30 * DAY));
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(4, now + 3 * HOUR, AlarmFrequency.EVERY_WEEK, now + 30 * DAY));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(3, scheduled.size());
        // The earliest is alarm 1 at now + HOUR. Being one-time, its interval is 0, and it wakes
        // the device on wall-clock time.
        ShadowAlarmManager.ScheduledAlarm first = alarms().peekNextScheduledAlarm();
        assertEquals(now + HOUR, first.getTriggerAtMs());
        assertEquals(0, first.getIntervalMs());
        assertEquals(android.app.AlarmManager.RTC_WAKEUP, first.getType());

        // Cancelling weekly alarm 4 leaves alarms 1 and 2.
        send(AlarmIntentService.ACTION_CANCEL_ALARM, alarm(4, now + 3 * HOUR, AlarmFrequency.EVERY_WEEK, now + 30 * DAY));
        assertEquals(2, alarms().getScheduledAlarms().size());

        // the process is gone: the system forgot them, the stored ones come back
        forgetScheduled();
        // After the schedule is cleared, rerunning the start-up intent sets the two stored alarms
        // again, with daily alarm 2 repeating every DAY.
        Robolectric.buildIntentService(AlarmIntentService.class, init).create().handleIntent();
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(DAY, alarms().getScheduledAlarms().get(1).getIntervalMs());

        forgetScheduled();
        // The boot broadcast makes the receiver start the service, which is then run for the boot
        // action and sets both alarms again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        runAlarmService(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(2, alarms().getScheduledAlarms().size());
        // stored to the second
        assertEquals(now + HOUR, alarms().peekNextScheduledAlarm().getTriggerAtMs(), 1000);
    }

    @Test
    public void repeatingReminderWhoseTimePassedIsSetAgainOnBoot() throws Exception {
        long now = System.currentTimeMillis();
        // A daily reminder an hour in the past is still set again on boot, with its one-day
        // interval.
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(1, now - HOUR, AlarmFrequency.EVERY_DAY, now + 30 * DAY));
        forgetScheduled();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        runAlarmService(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(DAY, alarms().peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void quickReminderFiresANotificationThatOpensTheDiscount() throws Exception {
        DiscountDetailsActivity detail = DiscountDetailJobsTest.openFromLanding(DiscountDetailJobsTest.loginAndLand(),
                "Cine: 2x1 los martes y miércoles");
        detail.findViewById(R.id.remind_discount).performClick();
        // The remind button queues a set request, which is run here so an alarm is scheduled for
        // fire.
        runAlarmService(AlarmIntentService.ACTION_SET_ALARM);

        fire();
        // The quick reminder posts its notification under id 1001, with the app name as title and
        // the discount's name as text.
        Notification notification = shadowOf(notifications()).getNotification(1001);
        assertNotNull(notification);
        assertEquals("Cine: 2x1 los martes y miércoles", shadowOf(notification).getContentText());
        assertEquals("ObbeVio", shadowOf(notification).getContentTitle());
        // a reminder set once is done
        Alarm done = runAlarmService(AlarmIntentService.ACTION_CANCEL_ALARM);
        assertFalse(done.isEnabled());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // the tap opens the discount over the landing screen
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(LandingActivity.class.getName(), opened[0].getComponent().getClassName());
        DiscountDetailsActivity fromNotification = DiscountDetailJobsTest.launchDetail(opened[opened.length - 1]);
        assertEquals("Cine: 2x1 los martes y miércoles", DiscountDetailJobsTest.text(fromNotification, R.id.discount_title));
        // no reminder left: it offers a new one
        assertEquals(1, ((ViewFlipper) fromNotification.findViewById(R.id.alarm_flipper)).getDisplayedChild());
    }

    @Test
    public void repeatingReminderIsSetADayOrAWeekLaterUntilTheEndDate() throws Exception {
        long now = System.currentTimeMillis();
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(1, now + HOUR, AlarmFrequency.EVERY_DAY, now + 30 * DAY));
        fire();
        // Firing a daily reminder makes the service set the next one, a day after the moment it
        // fired. It fired at about now, so the next reminder lands at about now + DAY within 5 s,
        // not at now + HOUR + DAY.
        Alarm next = runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
        assertEquals(now + DAY, next.getWhen().getTime(), 5000);
        assertEquals(next.getWhen().getTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

        // Same id 1, now weekly: the next reminder lands at about now + 7 days.
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(1, now + HOUR, AlarmFrequency.EVERY_WEEK, now + 30 * DAY));
        fire();
        next = runAlarmService(AlarmIntentService.ACTION_SET_ALARM);
        assertEquals(now + 7 * DAY, next.getWhen().getTime(), 5000);

        // the discount ends before the next day's reminder
        send(AlarmIntentService.ACTION_SET_ALARM, alarm(1, now + HOUR, AlarmFrequency.EVERY_DAY, now + 12 * HOUR));
        fire();
        Alarm cancelled = runAlarmService(AlarmIntentService.ACTION_CANCEL_ALARM);
        assertFalse(cancelled.isEnabled());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNotNull(shadowOf(notifications()).getNotification(1));
    }

    // ------------------------------------------------------------------------------------------

    private static Alarm alarm(long id, long when, AlarmFrequency frequency, long discountEnd) {
        // The discount shares the alarm's id and runs from 60 days before discountEnd until
        // discountEnd.
        Discount discount = new Discount.Builder().id(id).name("Descuento " + id)
                .initialDate(new Date(discountEnd - 60 * DAY)).expirationDate(new Date(discountEnd)).build();
        return new Alarm.Builder().id(id).discount(discount).when(new Date(when)).frequency(frequency)
                .isEnabled(true).build();
    }

    /** Hands the alarm to the service as the app's screens do and runs it. */
    private static void send(String action, Alarm alarm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmIntentService.class);
        intent.setAction(action);
        intent.putExtra(AlarmIntentService.EXTRA_ALARM, alarm);
        // startService only records the intent in Robolectric's started-services list. The service
        // is run afterwards through runAlarmService for the same action.
        RuntimeEnvironment.getApplication().startService(intent);
        runAlarmService(action);
    }

    /**
     * Skips intents for other services until one for AlarmIntentService turns up, and discards the
     * skipped ones.
     */
    private static Intent nextAlarmServiceIntent() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(AlarmIntentService.class.getName()));
        return intent;
    }

    /** The system delivers the next scheduled alarm to its receiver. */
    private static void fire() throws Exception {
        // The earliest scheduled alarm is delivered, and idling the main looper lets its receiver
        // run before the test checks the result.
        PendingIntent operation = alarms().peekNextScheduledAlarm().operation;
        operation.send();
        ShadowLooper.idleMainLooper();
    }

    private static void forgetScheduled() {
        // Cancels each alarm through the AlarmManager itself, so the shadow drops it, then checks
        // that nothing is left scheduled.
        android.app.AlarmManager manager = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
            manager.cancel(scheduled.operation);
        }
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
