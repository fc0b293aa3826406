/*
 * Broadcast receiver fired by the alarms AlarmIntentService schedules. It posts a notification for
 * the alarm's discount, then hands the alarm back to that service. A daily or weekly alarm whose
 * next time falls before the discount's end date goes back with a set action and the new time.
 * Otherwise the receiver sends a cancel action, which disables and saves the alarm.
 */
package com.obbevio.service.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.obbevio.R;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.model.Alarm;
import com.obbevio.model.Discount;

import java.util.Calendar;

public class AlarmManager extends BroadcastReceiver {

    public static final String TAG = "MD.AlarmManager";

    @Override
    public void onReceive(Context context, Intent intent) {

        Alarm alarm = (Alarm) intent.getSerializableExtra(AlarmIntentService.EXTRA_ALARM);
        // A missing or disabled alarm produces neither a notification nor a follow-up service
        // call.
        if (alarm != null && alarm.isEnabled()) {
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Discount alarmDiscount = alarm.getDiscount();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The parent stack makes Back from the details screen go to its declared parent
            // instead of leaving the app. Request code alarm id with FLAG_UPDATE_CURRENT keeps one
            // content intent per alarm, with fresh extras.
            stackBuilder.addNextIntentWithParentStack(DiscountDetailsActivity.getIntent(context, alarmDiscount));
            PendingIntent contentIntent = stackBuilder.getPendingIntent((int) alarm.getId(), PendingIntent.FLAG_UPDATE_CURRENT);

            String msg = alarmDiscount.getName();
            String toneUri = alarm.getToneUri();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setColor(context.getResources().getColor(R.color.action_bar_background))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setSound(TextUtils.isEmpty(toneUri) ? Uri.EMPTY : Uri.parse(toneUri))
                    .setContentText(msg)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            // Using the alarm id as the notification id replaces an earlier notification from the
            // same alarm instead of stacking them.
            notificationManager.notify((int) alarm.getId(), mBuilder.build());

            // The next time is counted from now, not from getWhen(): a daily alarm handled at Mon
            // 09:00:05 gets Tue 09:00:05.
            Calendar nextCalendar = nextAlarm(alarm);
            if (nextCalendar != null && isNextAlarmInRange(alarm, nextCalendar)) {
                alarm.setWhen(nextCalendar.getTime());
                Intent updateIntent = new Intent(context, AlarmIntentService.class);
                updateIntent.setAction(AlarmIntentService.ACTION_SET_ALARM);
                updateIntent.putExtra(AlarmIntentService.EXTRA_ALARM, alarm);
                context.startService(updateIntent);
            } else {
                Intent cancelIntent = new Intent(context, AlarmIntentService.class);
                cancelIntent.setAction(AlarmIntentService.ACTION_CANCEL_ALARM);
                cancelIntent.putExtra(AlarmIntentService.EXTRA_ALARM, alarm);
                context.startService(cancelIntent);
            }
        }
    }

    /**
     * Strictly before: a next time equal to the discount's end date counts as out of range and
     * leads to cancellation.
     */
    private boolean isNextAlarmInRange(Alarm alarm, Calendar nextCalendar) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(alarm.getDiscount().getEndDate());
        return nextCalendar != null && nextCalendar.before(endCalendar);
    }

    /**
     * Returns null for any frequency other than EVERY_DAY and EVERY_WEEK, including ONCE, which
     * sends a fired one-off alarm down the cancel path.
     */
    private Calendar nextAlarm(Alarm alarm) {
        Calendar alarmCalendar = Calendar.getInstance();
        switch (alarm.getFrequency()) {
            case EVERY_DAY:
                alarmCalendar.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case EVERY_WEEK:
                alarmCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            default:
                Log.w(TAG, "No repeating frequency defined. Returning null.");
                alarmCalendar = null;
        }
        return alarmCalendar;
    }
}
