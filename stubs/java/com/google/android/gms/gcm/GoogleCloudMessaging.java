// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, play-services-gcm): the real
// library is not served and Google can't be reached from here; only the members the app uses.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Registration gives a token made locally (one per process, until unregister()); push messages
 * arrive as intents whose "message_type" extra getMessageType() reads.
 */
public class GoogleCloudMessaging {

    /** Type of a push message holding data for the app. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    /** Type telling the server deleted pending messages. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_SEND_EVENT = "send_event";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private String mToken;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        if (mToken == null) {
            mToken = "gcm-" + UUID.randomUUID().toString().replace("-", "");
        }
        return mToken;
    }

    public synchronized void unregister() throws IOException {
        mToken = null;
    }

    /**
     * The type of a received push intent: its "message_type" extra, or MESSAGE_TYPE_MESSAGE when
     * it has none.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
