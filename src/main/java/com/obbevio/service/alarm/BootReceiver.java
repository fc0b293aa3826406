package com.obbevio.service.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system drops AlarmManager alarms on reboot. BOOT_COMPLETED is forwarded to
 * AlarmIntentService with its action kept, and the service sets the stored alarms again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context, AlarmIntentService.class);
            serviceIntent.setAction(intent.getAction());
            context.startService(serviceIntent);
        }
    }
}
