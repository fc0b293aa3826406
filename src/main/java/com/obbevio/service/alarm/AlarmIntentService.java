/*
 * Keeps the system alarm schedule in step with stored Alarm records, working on the IntentService
 * background thread. onHandleIntent picks a path by intent action. An init or boot action runs
 * every stored alarm through scheduling. A set action saves the alarm and schedules it, and a
 * cancel action disables, saves and unschedules it. Scheduling and cancelling both rebuild the
 * same broadcast PendingIntent, aimed at the AlarmManager receiver in this package and keyed by
 * alarm id, so a later cancel matches an earlier set.
 */
package com.obbevio.service.alarm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AlarmIntentService extends IntentService {

    /**
     * Key for the serialized Alarm; the receiver reads the same key when the alarm fires.
     */
    public static final String EXTRA_ALARM = "com.obbevio.intent.extra.ALARM";
    public static final String ACTION_CANCEL_ALARM = "com.obbevio.intent.action.CANCEL_ALARM";
    public static final String ACTION_SET_ALARM = "com.obbevio.intent.action.SET_ALARM";
    public static final String ACTION_INIT = "com.obbevio.intent.action.INIT_ALARMS";
    public static final String TAG = "MD.AlarmService";

    @Inject
    AlarmDao mAlarmDao;

    public AlarmIntentService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Inject dependencies
        ObbeVioApplication.getAppComponent().inject(this);

        Alarm alarm = (Alarm) intent.getSerializableExtra(EXTRA_ALARM);
        String action = intent.getAction();

        // Boot is handled like init because the system clears AlarmManager alarms on reboot. Any
        // other action, or a set or cancel intent without an alarm, does nothing.
        if (ACTION_INIT.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Log.d(TAG, "Initializing alarms.");
            setAlarms();
        } else if (ACTION_SET_ALARM.equals(action) && alarm != null) {
            Log.d(TAG, "Setting alarm.");
            mAlarmDao.saveOrUpdate(alarm);
            setAlarm(alarm);
        } else if (ACTION_CANCEL_ALARM.equals(action) && alarm != null) {
            Log.d(TAG, "Cancelling alarm.");
            // Saving the disabled state makes later init or boot passes skip this alarm in
            // setAlarm.
            alarm.setEnabled(false);
            mAlarmDao.saveOrUpdate(alarm);
            cancelAlarm(alarm);
        }

    }

    private void setAlarms() {
        List<Alarm> alarms = mAlarmDao.getAll();
        for (Alarm alarm : alarms) {
            setAlarm(alarm);
        }
    }

    private void setAlarm(Alarm alarm) {
        // Only enabled alarms are scheduled. A one-off alarm that is due exactly now or has passed
        // is dropped silently; repeating ones are always scheduled.
        if (alarm.isEnabled() && (alarm.getFrequency() != AlarmFrequency.ONCE || alarm.getWhen().after(new Date()))) {
            PendingIntent pIntent = createPendingIntent(alarm);
            setAlarm(alarm, pIntent);
        }
    }

    @SuppressLint("NewApi")
    private void setAlarm(Alarm alarm, PendingIntent pIntent) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(alarm.getWhen());

        // Fully qualified because the simple name AlarmManager in this package is the broadcast
        // receiver.
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE);

        long triggerAtMillis = calendar.getTimeInMillis();
        AlarmFrequency alarmFrequency = alarm.getFrequency();
        if (alarmFrequency == AlarmFrequency.ONCE) {
            // From KitKat on, set() may be deferred and batched by the system, so setExact keeps
            // one-off alarms on time; the NewApi suppression covers this guarded call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(android.app.AlarmManager.RTC_WAKEUP, triggerAtMillis, pIntent);
            } else {
                alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, triggerAtMillis, pIntent);
            }
        } else {
            alarmManager.setRepeating(android.app.AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmFrequency.getInterval(), pIntent);
        }
    }

    private void cancelAlarm(Alarm alarm) {
        PendingIntent pIntent = createPendingIntent(alarm);
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

    /**
     * The request code is the alarm id narrowed to int, so each alarm has its own PendingIntent.
     * Extras don't count in PendingIntent matching, so the fresh intent built in cancelAlarm still
     * finds the scheduled one. FLAG_CANCEL_CURRENT replaces any earlier one so its extras carry
     * the latest alarm state.
     */
    private PendingIntent createPendingIntent(Alarm alarm) {
        Intent intent = new Intent(this, AlarmManager.class);
        intent.putExtra(EXTRA_ALARM, alarm);
        return PendingIntent.getBroadcast(this, (int) alarm.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
