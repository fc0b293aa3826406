// Stand-in for Google Analytics (com.google.android.gms.analytics, only in the unserved
// play-services-analytics): Google can't be reached from here; only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Makes the trackers. Nothing is ever dispatched: the trackers keep their hits in memory.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private int mLocalDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        mLocalDispatchPeriod = dispatchPeriodInSeconds;
    }

    public int getLocalDispatchPeriod() {
        return mLocalDispatchPeriod;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
