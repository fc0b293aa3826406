// Stand-in for the Amplitude SDK (com.amplitude.api): the real library is not served and its
// service can't be reached from here; only the members the app calls.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Logs the events and user properties it is given instead of sending them.
 */
public class AmplitudeClient {

    private static final String TAG = "Amplitude";

    AmplitudeClient() {
    }

    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public void setUserProperties(JSONObject userProperties) {
        Log.d(TAG, "User properties: " + userProperties);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.d(TAG, "Event " + eventType + ": " + eventProperties);
    }
}
