package com.obbevio.service.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.DiscountService;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Turns a GCM push handed over by GcmBroadcastReceiver into a notification that opens
 * SplashActivity with the push's deep link, then acknowledges the push to the API.
 *
 * The push data holds the strings "notification_id", "title" (app name when absent), "message",
 * and the deep link as "key" (brand_search, tag_search, discount_search or lead_search) and
 * "value" (the numeric id).
 */
public class PushIntentService extends IntentService {

    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_VALUE = "value";

    @Inject
    Gson mGson;

    @Inject
    DiscountService mDiscountService;

    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    @Inject
    ObbeVioSession mSession;

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ObbeVioApplication.getAppComponent().inject(this);

        Bundle extras = intent.getExtras();
        // A push without a message shows nothing and is not acknowledged.
        if (extras != null && !TextUtils.isEmpty(extras.getString(EXTRA_MESSAGE))) {
            String notificationId = extras.getString(EXTRA_NOTIFICATION_ID);
            int id = TextUtils.isEmpty(notificationId) ? 0 : Integer.parseInt(notificationId);
            showNotification(id, extras);
            if (id != 0) {
                ackNotification(id);
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(int id, Bundle extras) {
        String title = extras.getString(EXTRA_TITLE);
        String message = extras.getString(EXTRA_MESSAGE);
        Intent splashIntent = SplashActivity.getIntent(this, true, extras.getString(EXTRA_KEY),
                extras.getString(EXTRA_VALUE));
        // The notification id is the request code, so each push keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, splashIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setColor(getResources().getColor(R.color.action_bar_background))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Runs on this service's worker thread; a failed ack is only logged.
     */
    private void ackNotification(int id) {
        try {
            mUserRetroService.ackNotification(id).toBlocking().first();
        } catch (Exception e) {
            Log.w(ObbeVioApplication.TAG, "Failed to ack notification " + id, e);
        }
    }
}
