// Stand-in for Google Analytics (com.google.android.gms.analytics, only in the unserved
// play-services-analytics): Google can't be reached from here; only the members the app calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every hit sent, each with the tracker's own parameters (set()) merged in, in memory.
 */
public class Tracker {

    private final Map<String, String> mParams = new HashMap<>();
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        mParams.put(key, value);
    }

    public synchronized String get(String key) {
        return mParams.get(key);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        mSentHits.add(hit);
    }

    /**
     * The hits sent so far, oldest first (stand-in only: there is no dispatch to look at).
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&aip", enabled ? "0" : "1");
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setAppId(String appId) {
        set("&aid", appId);
    }

    public void setAppVersion(String version) {
        set("&av", version);
    }
}
